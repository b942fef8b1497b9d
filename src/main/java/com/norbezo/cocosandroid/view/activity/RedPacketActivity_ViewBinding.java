/*
 * Links the red packet screen's fields to its views and routes the two clickable views to
 * onViewClicked. The views holding listeners are kept so unbind can detach them. unbind clears the
 * fields and listeners and may run only once.
 */
package com.norbezo.cocosandroid.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.norbezo.cocosandroid.R;

/**
 * Binds the red packet screen's views and sends the close and claim taps to onViewClicked.
 */
public class RedPacketActivity_ViewBinding implements Unbinder {
  private RedPacketActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewTvGet;

  private View viewImgClose;

  @UiThread
  public RedPacketActivity_ViewBinding(RedPacketActivity target) {
    // Uses the decor view as root, so the activity's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketActivity_ViewBinding(final RedPacketActivity target, View source) {
    this.target = target;

    View view;
    target.progressRate = Utils.findRequiredViewAsType(source, R.id.progress_rate, "field 'progressRate'", RoundCornerProgressBar.class);
    // One lookup both fills tvGet and gets the listener, so the field and the click share the same
    // view.
    view = Utils.findRequiredView(source, R.id.tv_get, "field 'tvGet' and method 'onViewClicked'");
    target.tvGet = Utils.castView(view, R.id.tv_get, "field 'tvGet'", TextView.class);
    viewTvGet = view;
    // The debouncing listener drops a second tap that comes too soon after the first, so a quick
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPacketMoney = Utils.findRequiredViewAsType(source, R.id.tv_packet_money, "field 'tvPacketMoney'", TextView.class);
    target.tvTodayOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_today_order_count, "field 'tvTodayOrderCount'", TextView.class);
    target.tvTodayTaskRate = Utils.findRequiredViewAsType(source, R.id.tv_today_task_rate, "field 'tvTodayTaskRate'", TextView.class);
    target.lvData = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lvData'", ListView.class);
    target.tvRedPacketCount = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_count, "field 'tvRedPacketCount'", TextView.class);
    // The close icon has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketActivity target = this.target;
    // Throws if already unbound, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references once unbound.
    target.progressRate = null;
    target.tvGet = null;
    target.tvPacketMoney = null;
    target.tvTodayOrderCount = null;
    target.tvTodayTaskRate = null;
    target.lvData = null;
    target.tvRedPacketCount = null;

    // The listeners hold the activity, so removing them stops the views from keeping it alive.
    viewTvGet.setOnClickListener(null);
    viewTvGet = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
