/*
 * Connects an order-list screen's views to its fields and click handling. The constructor looks
 * each view up by id in the inflated source tree and assigns it to a field on the target. Seven
 * views get a debouncing click listener, and every one of those listeners calls the same
 * target.onViewClicked. Each clickable view is also kept in a private field so that unbind can
 * detach its listener. unbind then clears both the target's fields and those private fields. The
 * binding is used once: construct it, then call unbind at most once.
 */
package com.norbezo.cocosandroid.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbezo.cocosandroid.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ezy.ui.layout.LoadingLayout;

public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * This field is non-null from construction until unbind. unbind sets it to null to mark the
   * binding as cleared, so a second unbind throws.
   */
  private OrderFragment target;

  /**
   * This field and the six below keep the seven views that get click listeners, so unbind can
   * detach them. Five of them (scan, search, start-work, dorm and group selectors) have no field
   * on the target and are reachable only through these fields.
   */
  private View llNewOrderComeView;

  private View imgMenuView;

  private View imgScanView;

  private View imgSearchView;

  private View tvStartWorkView;

  private View llSelectDormView;

  private View llSelectGroupView;

  /**
   * Each lookup throws if the id is absent from source. A typed lookup also throws if the view has
   * a different class. The quoted text names the field or method in that error. Lookups run in
   * order, so a failure leaves the earlier target fields already assigned.
   */
  @UiThread
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.lvData = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lvData'", RecyclerView.class);
    target.rbtAllSs = Utils.findRequiredViewAsType(source, R.id.rbt_all_ss, "field 'rbtAllSs'", RadioButton.class);
    target.rbtBoySs = Utils.findRequiredViewAsType(source, R.id.rbt_boy_ss, "field 'rbtBoySs'", RadioButton.class);
    target.rbtGirlSs = Utils.findRequiredViewAsType(source, R.id.rbt_girl_ss, "field 'rbtGirlSs'", RadioButton.class);
    target.tvNewOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_new_order_come, "field 'tvNewOrderCount'", TextView.class);
    // This view both fills a target field and takes a click listener. It is found once untyped,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_new_order_come, "field 'llNewOrderCome' and method 'onViewClicked'");
    target.llNewOrderCome = Utils.castView(view, R.id.ll_new_order_come, "field 'llNewOrderCome'", LinearLayout.class);
    llNewOrderComeView = view;
    // The listener hands the clicked view to onViewClicked, and since all seven sources share that
    // handler, it tells them apart by the view it receives. The debouncing base class drops a
    // click that arrives while an earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refresh'", SmartRefreshLayout.class);
    target.llNoWork = Utils.findRequiredViewAsType(source, R.id.ll_noWork, "field 'llNoWork'", LinearLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.imgDormType = Utils.findRequiredViewAsType(source, R.id.img_dorm_type, "field 'imgDormType'", ImageView.class);
    target.tvDormType = Utils.findRequiredViewAsType(source, R.id.tv_dorm_type, "field 'tvDormType'", TextView.class);
    target.tvGroupType = Utils.findRequiredViewAsType(source, R.id.tv_group_type, "field 'tvGroupType'", TextView.class);
    target.llSx = Utils.findRequiredViewAsType(source, R.id.ll_sx, "field 'llSx'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_menu, "field 'imgMenu' and method 'onViewClicked'");
    target.imgMenu = Utils.castView(view, R.id.image_menu, "field 'imgMenu'", ImageView.class);
    imgMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The scan view gets a listener but no target field. Only this private reference lets unbind
    // reach it.
    view = Utils.findRequiredView(source, R.id.img_scan, "method 'onViewClicked'");
    imgScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onViewClicked'");
    imgSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_work, "method 'onViewClicked'");
    tvStartWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_dorm, "method 'onViewClicked'");
    llSelectDormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_group, "method 'onViewClicked'");
    llSelectGroupView = view;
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
    // unbind reads this.target and sets it to null before doing any clearing. A repeated call
    // therefore fails with IllegalStateException instead of running twice.
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's view fields are null. Any fragment code that runs
    // after unbind must not use them.
    target.tabLayout = null;
    target.lvData = null;
    target.rbtAllSs = null;
    target.rbtBoySs = null;
    target.rbtGirlSs = null;
    target.tvNewOrderCount = null;
    target.llNewOrderCome = null;
    target.loading = null;
    target.refresh = null;
    target.llNoWork = null;
    target.editSearch = null;
    target.imgDormType = null;
    target.tvDormType = null;
    target.tvGroupType = null;
    target.llSx = null;
    target.imgMenu = null;

    // Each listener is detached before its reference is dropped. Otherwise the views would keep
    // the anonymous listeners, and through them the fragment.
    llNewOrderComeView.setOnClickListener(null);
    llNewOrderComeView = null;
    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
    imgScanView.setOnClickListener(null);
    imgScanView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
    tvStartWorkView.setOnClickListener(null);
    tvStartWorkView = null;
    llSelectDormView.setOnClickListener(null);
    llSelectDormView = null;
    llSelectGroupView.setOnClickListener(null);
    llSelectGroupView = null;
  }
}
