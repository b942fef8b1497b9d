/*
 * Binds a HomeFragment's layout views to its fields and routes clicks on a fixed set of widgets to
 * its onViewClicked(View), following ButterKnife's Unbinder contract. The constructor looks up
 * each widget in the source hierarchy by resource id and assigns the typed ones into the fragment.
 * For each clickable widget it also keeps the View in a private field and attaches a debouncing
 * listener. unbind() reverses this: it nulls the fragment's view fields, detaches every stored
 * listener and drops the stored views. The constructor runs first and unbind() may succeed only
 * once, after which the binding holds no references.
 */
package com.norbezo.cocosandroid.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbezo.cocosandroid.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sunsky.marqueeview.MarqueeView;

/**
 * Holds the fragment plus one View per click-bound widget, because unbind() needs those views to
 * detach listeners, including widgets the fragment has no field for.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards is the already-unbound marker that
   * unbind() checks.
   */
  private HomeFragment target;

  /**
   * Each of these seventeen fields keeps a View that received a listener in the constructor,
   * paired one-to-one with a setOnClickListener(null) call in unbind().
   */
  private View view2131296428;

  private View view2131296320;

  private View view2131296584;

  private View view2131296583;

  private View view2131296715;

  private View view2131296773;

  private View view2131296679;

  private View view2131296701;

  private View view2131296582;

  private View view2131296588;

  private View view2131296806;

  private View view2131296319;

  private View view2131296803;

  private View view2131296805;

  private View view2131296680;

  private View view2131296587;

  private View view2131296686;

  /**
   * Must run on the main thread. A required id missing from source, or a widget of the wrong
   * class, makes the ButterKnife Utils calls throw IllegalStateException with the quoted
   * description, so a layout mismatch fails here at bind time rather than on first use.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for every click-bound widget so one reference can be cast into the fragment field,
    // saved for unbinding and given a listener.
    View view;
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // For widgets that are both a field and a click target, the view is found once and then cast
    // separately. The description names both uses, so an error for a missing id points at both.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", ImageView.class);
    view2131296428 = view;
    // DebouncingOnClickListener drops clicks that arrive before the library re-enables clicking on
    // the main thread after a previous click, so rapid double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls this same handler, so onViewClicked has to tell
        // the sources apart from the View it receives.
        target.onViewClicked(v);
      }
    });
    target.tvRiderName = Utils.findRequiredViewAsType(source, R.id.tv_rider_name, "field 'tvRiderName'", TextView.class);
    target.tvTodayOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_today_order_count, "field 'tvTodayOrderCount'", TextView.class);
    target.tvAverageUseTime = Utils.findRequiredViewAsType(source, R.id.tv_average_use_time, "field 'tvAverageUseTime'", TextView.class);
    target.tvAccuracyRate = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_rate, "field 'tvAccuracyRate'", TextView.class);
    // The check box gets a click listener rather than a checked-change listener. CompoundButton
    // toggles its checked state before dispatching the click, so the handler already sees the new
    // state.
    view = Utils.findRequiredView(source, R.id.cb_work_state, "field 'cbWorkState' and method 'onViewClicked'");
    target.cbWorkState = Utils.castView(view, R.id.cb_work_state, "field 'cbWorkState'", CheckBox.class);
    view2131296320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyBalance = Utils.findRequiredViewAsType(source, R.id.tv_my_balance, "field 'tvMyBalance'", TextView.class);
    target.tvWorkStatus = Utils.findRequiredViewAsType(source, R.id.tv_work_status, "field 'tvWorkStatus'", TextView.class);
    target.tvRiderType = Utils.findRequiredViewAsType(source, R.id.tv_rider_type, "field 'tvRiderType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_news, "field 'rlNews' and method 'onViewClicked'");
    target.rlNews = Utils.castView(view, R.id.rl_news, "field 'rlNews'", RelativeLayout.class);
    view2131296584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSignTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tvSignTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_wallet, "field 'rlMyWallet' and method 'onViewClicked'");
    target.rlMyWallet = Utils.castView(view, R.id.rl_my_wallet, "field 'rlMyWallet'", TextView.class);
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history_order, "field 'tvHistoryOrder' and method 'onViewClicked'");
    target.tvHistoryOrder = Utils.castView(view, R.id.tv_history_order, "field 'tvHistoryOrder'", TextView.class);
    view2131296715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_statistics, "field 'tvSendStatistics' and method 'onViewClicked'");
    target.tvSendStatistics = Utils.castView(view, R.id.tv_send_statistics, "field 'tvSendStatistics'", TextView.class);
    view2131296773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_zfb, "field 'tvBindZfb' and method 'onViewClicked'");
    target.tvBindZfb = Utils.castView(view, R.id.tv_bind_zfb, "field 'tvBindZfb'", TextView.class);
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    view2131296701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_invite, "field 'rlInvite' and method 'onViewClicked'");
    target.rlInvite = Utils.castView(view, R.id.rl_invite, "field 'rlInvite'", RelativeLayout.class);
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    view = Utils.findRequiredView(source, R.id.rl_sign, "field 'rlSign' and method 'onViewClicked'");
    target.rlSign = Utils.castView(view, R.id.rl_sign, "field 'rlSign'", RelativeLayout.class);
    view2131296588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zb_set, "field 'tvZbSet' and method 'onViewClicked'");
    target.tvZbSet = Utils.castView(view, R.id.tv_zb_set, "field 'tvZbSet'", TextView.class);
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRefreshStatus = Utils.findRequiredViewAsType(source, R.id.tv_refresh_status, "field 'tvRefreshStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_refresh_state, "field 'cbRefreshState' and method 'onViewClicked'");
    target.cbRefreshState = Utils.castView(view, R.id.cb_refresh_state, "field 'cbRefreshState'", CheckBox.class);
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_work_switch, "field 'tvWorkSwitch' and method 'onViewClicked'");
    target.tvWorkSwitch = Utils.castView(view, R.id.tv_work_switch, "field 'tvWorkSwitch'", TextView.class);
    view2131296803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This widget and the next three are bound for clicks only. No fragment field receives them,
    // so the stored reference is the only way unbind() can reach them.
    view = Utils.findRequiredView(source, R.id.tv_yinsi, "method 'onViewClicked'");
    view2131296805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_phone, "method 'onViewClicked'");
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_code, "method 'onViewClicked'");
    view2131296587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complaints, "method 'onViewClicked'");
    view2131296686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws instead of silently succeeding, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets below, so the binding drops its fragment reference while the local
    // copy still serves the remaining steps.
    this.target = null;

    // Nulling the fragment's fields lets the released view hierarchy be collected while the
    // fragment instance lives on. Any later access to these fields in the fragment sees null.
    target.refresh = null;
    target.imgHead = null;
    target.tvRiderName = null;
    target.tvTodayOrderCount = null;
    target.tvAverageUseTime = null;
    target.tvAccuracyRate = null;
    target.cbWorkState = null;
    target.tvMyBalance = null;
    target.tvWorkStatus = null;
    target.tvRiderType = null;
    target.rlNews = null;
    target.tvSignTime = null;
    target.rlMyWallet = null;
    target.tvHistoryOrder = null;
    target.tvSendStatistics = null;
    target.tvBindZfb = null;
    target.tvExit = null;
    target.tvSign = null;
    target.rlInvite = null;
    target.marqueeView = null;
    target.rlSign = null;
    target.tvZbSet = null;
    target.tvRefreshStatus = null;
    target.cbRefreshState = null;
    target.tvWorkSwitch = null;

    // Each listener captures target, so removing it stops the view from referencing the fragment.
    // The stored field is nulled right after use, so this binding keeps no views either.
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
    view2131296320.setOnClickListener(null);
    view2131296320 = null;
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296715.setOnClickListener(null);
    view2131296715 = null;
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296803.setOnClickListener(null);
    view2131296803 = null;
    view2131296805.setOnClickListener(null);
    view2131296805 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
    // Last of seventeen pairs. A new clickable widget needs a matching field, a listener in the
    // constructor and a pair here, or its listener keeps the fragment reachable after unbinding.
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
  }
}
