/*
 * Connects an order card's views to the holder's fields and click handling. The constructor looks
 * up the card's text fields, layouts, buttons and TimeView by id in the item view and assigns them
 * to the target. Six views get debouncing listeners, and all of them call target.onViewClicked.
 * Two call icons, the main button, the order code, the cancel button and the whole card root all
 * forward to that one handler. Each clickable view is also kept privately so unbind can detach it.
 * unbind then clears every target field and those references.
 */
package com.norbezo.cocosandroid.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.view.customview.TimeView;

public class OrderViewHolder_ViewBinding implements Unbinder {
  /**
   * This field is non-null between construction and the first unbind. Its null value marks the
   * binding as cleared.
   */
  private OrderViewHolder target;

  /**
   * This field and the five below hold the six clickable views for unbind. llRootView is the only
   * one with no field on the holder.
   */
  private View imgCallToStoreView;

  private View imgCallToCustomerView;

  private View btButtonContentView;

  private View tvOrderCodeView;

  private View btCancelOrderView;

  private View llRootView;

  /**
   * Lookups run in the layout's field order and throw on a missing id or a class mismatch. A
   * failure leaves the earlier fields assigned.
   */
  @UiThread
  public OrderViewHolder_ViewBinding(final OrderViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvExpectTime = Utils.findRequiredViewAsType(source, R.id.tv_expect_time, "field 'tvExpectTime'", TextView.class);
    target.tvStoreDistance = Utils.findRequiredViewAsType(source, R.id.tv_store_distance, "field 'tvStoreDistance'", TextView.class);
    target.tvStateOne = Utils.findRequiredViewAsType(source, R.id.tv_state_one, "field 'tvStateOne'", TextView.class);
    target.llStoreLeft = Utils.findRequiredViewAsType(source, R.id.ll_store_left, "field 'llStoreLeft'", LinearLayout.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
    // The call icon is both a holder field and a click source. It is found once, then cast, so the
    // field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.img_call_to_store, "field 'imgCallToStore' and method 'onViewClicked'");
    target.imgCallToStore = Utils.castView(view, R.id.img_call_to_store, "field 'imgCallToStore'", ImageView.class);
    imgCallToStoreView = view;
    // Passes the clicked view to onViewClicked, which receives this call for all six views and
    // must distinguish them by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCustomerDistance = Utils.findRequiredViewAsType(source, R.id.tv_customer_distance, "field 'tvCustomerDistance'", TextView.class);
    target.tvCustomerState = Utils.findRequiredViewAsType(source, R.id.tv_customer_state, "field 'tvCustomerState'", TextView.class);
    target.llCustomerLeft = Utils.findRequiredViewAsType(source, R.id.ll_customer_left, "field 'llCustomerLeft'", LinearLayout.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_address, "field 'tvCustomerAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_call_to_customer, "field 'imgCallToCustomer' and method 'onViewClicked'");
    target.imgCallToCustomer = Utils.castView(view, R.id.img_call_to_customer, "field 'imgCallToCustomer'", ImageView.class);
    imgCallToCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field rlOrderDetails is bound from id ll_order_details and must be a RelativeLayout in
    // the layout, otherwise the cast throws.
    target.rlOrderDetails = Utils.findRequiredViewAsType(source, R.id.ll_order_details, "field 'rlOrderDetails'", RelativeLayout.class);
    target.tvEarnings = Utils.findRequiredViewAsType(source, R.id.tv_earnings, "field 'tvEarnings'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_button_content, "field 'btButtonContent' and method 'onViewClicked'");
    target.btButtonContent = Utils.castView(view, R.id.bt_button_content, "field 'btButtonContent'", Button.class);
    btButtonContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    // The typed lookup requires this id to inflate as the app's TimeView class.
    target.tvTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time_view, "field 'tvTimeView'", TimeView.class);
    // The order code text doubles as a click source, so it follows the find, cast and keep
    // sequence.
    view = Utils.findRequiredView(source, R.id.tv_order_code, "field 'tvOrderCode' and method 'onViewClicked'");
    target.tvOrderCode = Utils.castView(view, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    tvOrderCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRelayName = Utils.findRequiredViewAsType(source, R.id.tv_relay_name, "field 'tvRelayName'", TextView.class);
    target.tvRelayState = Utils.findRequiredViewAsType(source, R.id.tv_relay_state, "field 'tvRelayState'", TextView.class);
    target.llHaveRelay = Utils.findRequiredViewAsType(source, R.id.ll_have_relay, "field 'llHaveRelay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_cancel_order, "field 'btCancelOrder' and method 'onViewClicked'");
    target.btCancelOrder = Utils.castView(view, R.id.bt_cancel_order, "field 'btCancelOrder'", Button.class);
    btCancelOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root listener makes taps anywhere on the card reach the same handler as the buttons.
    view = Utils.findRequiredView(source, R.id.ll_root, "method 'onViewClicked'");
    llRootView = view;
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
    // unbind clears target before anything else, so a repeated unbind throws
    // IllegalStateException.
    OrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderNumber = null;
    target.tvExpectTime = null;
    target.tvStoreDistance = null;
    target.tvStateOne = null;
    target.llStoreLeft = null;
    target.tvStoreName = null;
    target.tvStoreAddress = null;
    target.imgCallToStore = null;
    target.tvCustomerDistance = null;
    target.tvCustomerState = null;
    target.llCustomerLeft = null;
    target.tvCustomerName = null;
    target.tvCustomerAddress = null;
    target.imgCallToCustomer = null;
    target.rlOrderDetails = null;
    target.tvEarnings = null;
    target.btButtonContent = null;
    target.tvRemark = null;
    target.llRemark = null;
    target.tvTimeView = null;
    target.tvOrderCode = null;
    target.tvRelayName = null;
    target.tvRelayState = null;
    target.llHaveRelay = null;
    target.btCancelOrder = null;

    // Listeners are detached before the references are dropped, so recycled views no longer call
    // the holder.
    imgCallToStoreView.setOnClickListener(null);
    imgCallToStoreView = null;
    imgCallToCustomerView.setOnClickListener(null);
    imgCallToCustomerView = null;
    btButtonContentView.setOnClickListener(null);
    btButtonContentView = null;
    tvOrderCodeView.setOnClickListener(null);
    tvOrderCodeView = null;
    btCancelOrderView.setOnClickListener(null);
    btCancelOrderView = null;
    llRootView.setOnClickListener(null);
    llRootView = null;
  }
}
