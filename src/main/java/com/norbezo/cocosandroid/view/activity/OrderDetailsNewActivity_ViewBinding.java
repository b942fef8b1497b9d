/*
 * Binds the order details screen's views into OrderDetailsNewActivity's fields and routes nine
 * views' clicks to its onViewClicked, then undoes all of it in unbind. The constructor finds each
 * id under the source view, casts it to the field's type and assigns it. The nine clickable views
 * are also kept in this object's own fields, so unbind can later detach their listeners. unbind
 * may run once: afterwards the activity's view fields and these references are null, and a second
 * call throws.
 */
package com.norbezo.cocosandroid.view.activity;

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
import com.norbezo.cocosandroid.view.customview.CancelTimeView;
import com.norbezo.cocosandroid.view.customview.OrderTimeView;
import com.norbezo.cocosandroid.view.customview.ShowAllListView;

public class OrderDetailsNewActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, and that null marks the
     * bindings as cleared.
     */
    private OrderDetailsNewActivity target;

    /**
     * These nine views are kept only so unbind can remove their listeners. Five of them (left
     * back, call rider, call shop, copy day number, img_weichat) have no activity field and are
     * reachable only here.
     */
    private View viewBtStateContent;
    private View viewTvCancelTimer;
    private View viewImgCallToCustomer;
    private View viewTvCopyOrderNumber;
    private View viewImgLeftBack;
    private View viewImgCallToRider;
    private View viewImgCallToShop;
    private View viewTvCopyDayNumber;
    private View viewImgWeichat;

    @UiThread
    public OrderDetailsNewActivity_ViewBinding(OrderDetailsNewActivity target) {
        // Binds against the window's decor view, so each id is searched in the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailsNewActivity_ViewBinding(final OrderDetailsNewActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup here is required. ButterKnife's findRequiredView and findRequiredViewAsType
        // throw IllegalStateException when an id is missing under source, and the quoted
        // description names the field in the message. The cast throws when the view's class
        // differs. So a layout change that drops or retypes any of these ids fails at bind time
        // instead of later.
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", OrderTimeView.class);
        target.tvOrderTimeType = Utils.findRequiredViewAsType(source, R.id.tv_order_time_type, "field 'tvOrderTimeType'", TextView.class);
        target.tvOrderPayTime = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'tvOrderPayTime'", TextView.class);
        target.tvOrderCcTime = Utils.findRequiredViewAsType(source, R.id.tv_order_cc_time, "field 'tvOrderCcTime'", TextView.class);
        target.tvTwoTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_two_time_label, "field 'tvTwoTimeLabel'", TextView.class);
        target.tvOrderFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_order_finish_time, "field 'tvOrderFinishTime'", TextView.class);
        target.tvThreeTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_three_time_label, "field 'tvThreeTimeLabel'", TextView.class);
        // For clickable views the lookup and the cast are split. The raw View gets the listener
        // and is saved for unbind, while the cast result goes to the activity field. The
        // description names both field and method, so a missing id reports both.
        view = Utils.findRequiredView(source, R.id.bt_state_content, "field 'btStateContent' and method 'onViewClicked'");
        target.btStateContent = Utils.castView(view, R.id.bt_state_content, "field 'btStateContent'", Button.class);
        viewBtStateContent = view;
        // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before it
        // re-enables itself on the main thread. A quick double tap therefore does not reach
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each listener here forwards the clicked view, so one onViewClicked serves all
                // nine views.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_timer, "field 'tvCancelTimer' and method 'onViewClicked'");
        // tvCancelTimer is both a CancelTimeView field and a click target. The activity field and
        // viewTvCancelTimer hold the same view, and unbind clears both.
        target.tvCancelTimer = Utils.castView(view, R.id.tv_cancel_timer, "field 'tvCancelTimer'", CancelTimeView.class);
        viewTvCancelTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgRiderHead = Utils.findRequiredViewAsType(source, R.id.img_rider_head, "field 'imgRiderHead'", ImageView.class);
        target.tvRiderName = Utils.findRequiredViewAsType(source, R.id.tv_rider_name, "field 'tvRiderName'", TextView.class);
        target.tvRiderLabel = Utils.findRequiredViewAsType(source, R.id.tv_rider_label, "field 'tvRiderLabel'", TextView.class);
        target.imgShop = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'imgShop'", TextView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_address, "field 'tvCustomerAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_call_to_customer, "field 'imgCallToCustomer' and method 'onViewClicked'");
        target.imgCallToCustomer = Utils.castView(view, R.id.img_call_to_customer, "field 'imgCallToCustomer'", ImageView.class);
        viewImgCallToCustomer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        target.imgShopLogo = Utils.findRequiredViewAsType(source, R.id.img_shop_logo, "field 'imgShopLogo'", ImageView.class);
        target.tvShop2Name = Utils.findRequiredViewAsType(source, R.id.tv_shop2_name, "field 'tvShop2Name'", TextView.class);
        target.lvGoods = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'lvGoods'", ShowAllListView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        // The id carries a _t suffix that the field name lacks. Renaming either side must keep
        // this pairing.
        target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time_t, "field 'tvOrderCreateTime'", TextView.class);
        target.tvIncomeGs = Utils.findRequiredViewAsType(source, R.id.tv_income_gs, "field 'tvIncomeGs'", TextView.class);
        target.tvOrderIncome = Utils.findRequiredViewAsType(source, R.id.tv_order_income, "field 'tvOrderIncome'", TextView.class);
        target.rlPsInfo = Utils.findRequiredViewAsType(source, R.id.rl_ps_info, "field 'rlPsInfo'", RelativeLayout.class);
        target.tvFullTimeRiderName = Utils.findRequiredViewAsType(source, R.id.tv_full_time_rider_name, "field 'tvFullTimeRiderName'", TextView.class);
        target.tvFullTimeRiderUseTime = Utils.findRequiredViewAsType(source, R.id.tv_full_time_rider_use_time, "field 'tvFullTimeRiderUseTime'", TextView.class);
        target.tvPartTimeRiderName = Utils.findRequiredViewAsType(source, R.id.tv_part_time_rider_name, "field 'tvPartTimeRiderName'", TextView.class);
        target.tvPartTimeRiderUseTime = Utils.findRequiredViewAsType(source, R.id.tv_part_time_rider_use_time, "field 'tvPartTimeRiderUseTime'", TextView.class);
        target.llCompleteOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_complete_order_info, "field 'llCompleteOrderInfo'", LinearLayout.class);
        // The id mixes case (tv_copy_orderNumber), and the R.id name must match the layout's id
        // exactly.
        view = Utils.findRequiredView(source, R.id.tv_copy_orderNumber, "field 'tvCopyOrderNumber' and method 'onViewClicked'");
        target.tvCopyOrderNumber = Utils.castView(view, R.id.tv_copy_orderNumber, "field 'tvCopyOrderNumber'", TextView.class);
        viewTvCopyOrderNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tvRiderOrderState = Utils.findRequiredViewAsType(source, R.id.tv_rider_order_state, "field 'tvRiderOrderState'", TextView.class);
        // The field's declared type must match the layout element's class, here a RelativeLayout,
        // or the cast throws.
        target.llOrderOnGoing = Utils.findRequiredViewAsType(source, R.id.ll_order_ongoing, "field 'llOrderOnGoing'", RelativeLayout.class);
        target.llFullTime = Utils.findRequiredViewAsType(source, R.id.ll_full_time, "field 'llFullTime'", LinearLayout.class);
        target.llPartTime = Utils.findRequiredViewAsType(source, R.id.ll_part_time, "field 'llPartTime'", LinearLayout.class);
        target.tvRiderType = Utils.findRequiredViewAsType(source, R.id.tv_rider_type, "field 'tvRiderType'", TextView.class);
        target.tvDayNumber = Utils.findRequiredViewAsType(source, R.id.tv_day_number, "field 'tvDayNumber'", TextView.class);
        // From here on the clickable views have no activity field. Only the listener is attached
        // and the view kept for unbind, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.img_left_back, "method 'onViewClicked'");
        viewImgLeftBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_call_to_rider, "method 'onViewClicked'");
        viewImgCallToRider = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_call_to_shop, "method 'onViewClicked'");
        viewImgCallToShop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy_dayNumber, "method 'onViewClicked'");
        viewTvCopyDayNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_weichat, "method 'onViewClicked'");
        viewImgWeichat = view;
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
        // Copying target to a local and nulling the field before any clearing makes a second
        // unbind throw instead of clearing twice.
        OrderDetailsNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field drops the activity's references to the layout's views. Code that
        // reads them after unbind gets null.
        target.tvOrderTime = null;
        target.tvOrderTimeType = null;
        target.tvOrderPayTime = null;
        target.tvOrderCcTime = null;
        target.tvTwoTimeLabel = null;
        target.tvOrderFinishTime = null;
        target.tvThreeTimeLabel = null;
        target.btStateContent = null;
        target.tvCancelTimer = null;
        target.imgRiderHead = null;
        target.tvRiderName = null;
        target.tvRiderLabel = null;
        target.imgShop = null;
        target.tvShopName = null;
        target.tvShopAddress = null;
        target.tvCustomerName = null;
        target.tvCustomerAddress = null;
        target.imgCallToCustomer = null;
        target.tvRemark = null;
        target.imgShopLogo = null;
        target.tvShop2Name = null;
        target.lvGoods = null;
        target.tvOrderNumber = null;
        target.tvOrderType = null;
        target.tvOrderCreateTime = null;
        target.tvIncomeGs = null;
        target.tvOrderIncome = null;
        target.rlPsInfo = null;
        target.tvFullTimeRiderName = null;
        target.tvFullTimeRiderUseTime = null;
        target.tvPartTimeRiderName = null;
        target.tvPartTimeRiderUseTime = null;
        target.llCompleteOrderInfo = null;
        target.tvCopyOrderNumber = null;
        target.tvLeft = null;
        target.tvRiderOrderState = null;
        target.llOrderOnGoing = null;
        target.llFullTime = null;
        target.llPartTime = null;
        target.tvRiderType = null;
        target.tvDayNumber = null;

        // Each listener holds the final target and would keep forwarding clicks to the activity,
        // so it is removed before the saved view is nulled.
        viewBtStateContent.setOnClickListener(null);
        viewBtStateContent = null;
        viewTvCancelTimer.setOnClickListener(null);
        viewTvCancelTimer = null;
        viewImgCallToCustomer.setOnClickListener(null);
        viewImgCallToCustomer = null;
        viewTvCopyOrderNumber.setOnClickListener(null);
        viewTvCopyOrderNumber = null;
        viewImgLeftBack.setOnClickListener(null);
        viewImgLeftBack = null;
        viewImgCallToRider.setOnClickListener(null);
        viewImgCallToRider = null;
        viewImgCallToShop.setOnClickListener(null);
        viewImgCallToShop = null;
        viewTvCopyDayNumber.setOnClickListener(null);
        viewTvCopyDayNumber = null;
        viewImgWeichat.setOnClickListener(null);
        viewImgWeichat = null;
    }
}
