/*
 * Shows one delivery order to a rider and lets the rider act on it. initView takes the OrderBean
 * from the intent, initData asks HttpClient for the full details with request code 1, and the mode
 * 1 branch of dataBack parses the reply into orderDetails. That branch then fills the views, picks
 * the time labels, starts the countdowns, shows the income and chooses the action button from the
 * order status, the relay flag and whether the viewer is a full-time or part-time rider. Button
 * taps go through confirmation dialogs to dialogSure, which sends the matching request with code
 * 2; a code 2 reply reports success, sets RESULT_OK and closes the screen.
 */
package com.norbezo.cocosandroid.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.OrderBean;
import com.norbezo.cocosandroid.mode.bean.OrderDetails;
import com.norbezo.cocosandroid.mode.bean.OrderGoodsBean;
import com.norbezo.cocosandroid.mode.bean.UserInfo;
import com.norbezo.cocosandroid.mode.utils.EventBusUtil;
import com.norbezo.cocosandroid.mode.utils.ImageUtil;
import com.norbezo.cocosandroid.mode.utils.MyGsonUtil;
import com.norbezo.cocosandroid.mode.utils.MyTextUtil;
import com.norbezo.cocosandroid.mode.utils.MyTimeUtil;
import com.norbezo.cocosandroid.mode.utils.OrderUtil;
import com.norbezo.cocosandroid.mode.utils.Tools;
import com.norbezo.cocosandroid.presenter.net.HttpClient;
import com.norbezo.cocosandroid.view.adapter.DishesAdapter;
import com.norbezo.cocosandroid.view.customview.CancelTimeView;
import com.norbezo.cocosandroid.view.customview.OrderTimeView;
import com.norbezo.cocosandroid.view.customview.ShowAllListView;
import com.norbezo.cocosandroid.view.dialog.CallPhoneDialog;
import com.norbezo.cocosandroid.view.dialog.CommonDialog;
import com.norbezo.cocosandroid.view.dialog.CommonInputDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the timer listeners of OrderTimeView and CancelTimeView and the callbacks of the
 * input and call dialogs, so each of those widgets calls back into this activity; the class-level
 * SetTextI18n suppression covers the many literal and concatenated setText calls.
 */
@SuppressLint("SetTextI18n")
public class OrderDetailsNewActivity extends BaseActivity implements CancelTimeView.TimeListener,
        OrderTimeView.TimeListener, CommonInputDialog.DialogClickListener, CallPhoneDialog.DialogClickListener {
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_three_time_label)
    TextView tvThreeTimeLabel;
    @BindView(R.id.tv_two_time_label)
    TextView tvTwoTimeLabel;
    @BindView(R.id.tv_order_pay_time)
    TextView tvOrderPayTime;
    @BindView(R.id.tv_order_create_time_t)
    TextView tvOrderCreateTime;
    @BindView(R.id.img_shop_logo)
    ImageView imgShopLogo;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_customer_address)
    TextView tvCustomerAddress;
    @BindView(R.id.tv_day_number)
    TextView tvDayNumber;
    @BindView(R.id.tv_shop2_name)
    TextView tvShop2Name;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.lv_goods)
    ShowAllListView lvGoods;
    @BindView(R.id.tv_order_time)
    OrderTimeView tvOrderTime;
    @BindView(R.id.tv_cancel_timer)
    CancelTimeView tvCancelTimer;
    @BindView(R.id.tv_order_time_type)
    TextView tvOrderTimeType;
    @BindView(R.id.ll_complete_order_info)
    LinearLayout llCompleteOrderInfo;
    @BindView(R.id.tv_order_cc_time)
    TextView tvOrderCcTime;
    @BindView(R.id.tv_order_finish_time)
    TextView tvOrderFinishTime;
    @BindView(R.id.tv_full_time_rider_name)
    TextView tvFullTimeRiderName;
    @BindView(R.id.tv_full_time_rider_use_time)
    TextView tvFullTimeRiderUseTime;
    @BindView(R.id.tv_part_time_rider_name)
    TextView tvPartTimeRiderName;
    @BindView(R.id.tv_part_time_rider_use_time)
    TextView tvPartTimeRiderUseTime;
    @BindView(R.id.tv_order_income)
    TextView tvOrderIncome;
    @BindView(R.id.ll_order_ongoing)
    RelativeLayout llOrderOnGoing;
    @BindView(R.id.bt_state_content)
    Button btStateContent;
    @BindView(R.id.tv_copy_orderNumber)
    TextView tvCopyOrderNumber;

    /**
     * Passed in through the intent; only its order id is read, to request the full details.
     */
    private OrderBean orderBean;
    /**
     * Null until the mode 1 reply arrives; every click handler and display helper reads it, so
     * they all assume the details have loaded.
     */
    private OrderDetails orderDetails;
    /**
     * Backing list for dishesAdapter; it starts empty and is filled once from the mode 1 reply.
     */
    private List<OrderGoodsBean> dishesBeanList;
    private DishesAdapter dishesAdapter;
    /**
     * Logged-in rider, read once in initData; its user id is compared with the order's ps_id and
     * relay_id to decide whose order this is.
     */
    private UserInfo userInfo;
    @BindView(R.id.rl_ps_info)
    RelativeLayout rlPsInfo;
    @BindView(R.id.img_rider_head)
    ImageView imgRiderHead;
    @BindView(R.id.tv_rider_name)
    TextView tvRiderName;
    @BindView(R.id.tv_rider_type)
    TextView tvRiderType;
    @BindView(R.id.tv_rider_label)
    TextView tvRiderLabel;
    @BindView(R.id.img_shop)
    TextView imgShop;
    @BindView(R.id.img_call_to_customer)
    ImageView imgCallToCustomer;
    @BindView(R.id.tv_rider_order_state)
    TextView tvRiderOrderState;
    @BindView(R.id.ll_full_time)
    LinearLayout llFullTime;
    @BindView(R.id.ll_part_time)
    LinearLayout llPartTime;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_income_gs)
    TextView tvIncomeGs;

    /**
     * Remembers which delivery step was last confirmed ("take_time" or "confirm_time") so that the
     * code 2 reply can tell a confirmed delivery from other actions; it stays null for grab,
     * cancel and handover.
     */
    private String buttonType;

    @Override
    public void initView() {
        hideTitleBar();
        // Must run before initData, which reads orderBean for the order id.
        orderBean = (OrderBean) getIntent().getSerializableExtra("data_key1");
    }

    @Override
    public void initData() {
        // Views are bound by the time initData runs, because lvGoods is used directly here.
        userInfo = getUserInfo();
        dishesBeanList = new ArrayList<>();
        dishesAdapter = new DishesAdapter(getContext(), dishesBeanList);
        lvGoods.setAdapter(dishesAdapter);
        // The trailing 1 is the request code that selects the "get order details" branch in
        // dataBack.
        HttpClient.getInstance(getContext()).getOrderInfo(orderBean.getOrder_id(), this, 1);
    }

    /**
     * One handler for every clickable view; all branches except back and message read
     * orderDetails, so taps are only meaningful after the details have loaded.
     */
    @OnClick({R.id.tv_copy_orderNumber, R.id.tv_copy_dayNumber, R.id.img_call_to_shop,
            R.id.img_call_to_rider, R.id.img_call_to_customer, R.id.bt_state_content, R.id.img_left_back,
            R.id.img_weichat, R.id.tv_cancel_timer})
    public void onViewClicked(View view) {
        CommonDialog commonDialog;
        switch (view.getId()) {
            case R.id.tv_copy_orderNumber:
                // The order number and day number are copied as raw strings from the loaded
                // details, not from the text views.
                Tools.CopyToClipboard(orderDetails.getOrder_sn());
                showInfo("复制成功");
                break;
            case R.id.tv_copy_dayNumber:
                Tools.CopyToClipboard(orderDetails.getDay_num());
                showInfo("复制成功");
                break;
            case R.id.img_call_to_shop:
                // Each call goes through callPhone, which asks for the CALL_PHONE permission
                // before a confirmation dialog is shown.
                String shopPhone = orderDetails.getOrder_shop().getMobile();
                callPhone(shopPhone, "是否拨打商家电话");
                break;
            case R.id.img_call_to_rider:
                // A full-time rider calls the part-time relay rider, and a part-time rider calls
                // the full-time rider; if no partner has taken that leg yet, or the user is
                // neither type, the tap does nothing.
                if (OrderUtil.isFullTimeRider(userInfo)) {
                    if (!OrderUtil.isPartTimeNewOrder(orderDetails)) {
                        String psPhone = orderDetails.getRelay_info().getMobile();
                        callPhone(psPhone, "是否拨打兼职配送电话");
                    }
                } else if (OrderUtil.isPartTimeRider(userInfo)) {
                    if (!OrderUtil.isFullTimeNewOrder(orderDetails)) {
                        String relayPhone = orderDetails.getOrder_ps().getMobile();
                        callPhone(relayPhone, "是否拨打全职配送电话");
                    }
                }

                break;
            case R.id.img_call_to_customer:
                String customerPhone = orderDetails.getMobile();
                callPhone(customerPhone, "是否拨打顾客电话");
                break;
            case R.id.bt_state_content:
                // Dispatches on the button's current text, which showRobOrder and
                // showAfterRobOrder set, so these case labels must match those setText strings
                // exactly; any other text does nothing.
                switch (MyTextUtil.getValueByTextView(btStateContent)) {
                    // The integer passed to setOrder comes back in dialogSure as the order
                    // argument: 1 confirms pickup, 2 confirms delivery, 3 cancels and 4 confirms
                    // the handover.
                    case "确认取货":
                        commonDialog = new CommonDialog(getActivity());
                        commonDialog.setData(orderDetails);
                        commonDialog.setTitle("是否确认取货");
                        commonDialog.setOrder(1);
                        commonDialog.setDialogClickListener(this);
                        commonDialog.show();
                        break;
                    case "确认送达":
                        commonDialog = new CommonDialog(getActivity());
                        commonDialog.setData(orderDetails);
                        commonDialog.setTitle("是否确认送达");
                        commonDialog.setOrder(2);
                        commonDialog.setDialogClickListener(this);
                        commonDialog.show();
                        break;
                    // Grabbing skips the confirmation dialog and sends the request straight away
                    // with code 2.
                    case "抢单":
                        // For relay orders the second argument picks the leg: "one" when the
                        // full-time leg is still new, "two" when the part-time leg is; if neither
                        // check holds, nothing is sent. A non-relay order always grabs leg "one".
                        if (orderDetails.isIs_relay()) {
                            if (OrderUtil.isFullTimeNewOrder(orderDetails)) {
                                HttpClient.getInstance(getContext()).relayScrambleOrder(orderDetails.getOrder_id(), "one", this, 2);
                            } else if (OrderUtil.isPartTimeNewOrder(orderDetails)) {
                                HttpClient.getInstance(getContext()).relayScrambleOrder(orderDetails.getOrder_id(), "two", this, 2);
                            }
                        } else {
                            HttpClient.getInstance(getContext()).relayScrambleOrder(orderDetails.getOrder_id(), "one", this, 2);
                        }
                        break;
                    // This branch builds the dialog with getContext() while the others use
                    // getActivity(); either way, order 3 leads to the cancel logic in dialogSure.
                    case "取消订单":
                        commonDialog = new CommonDialog(getContext());
                        commonDialog.setData(orderDetails);
                        commonDialog.setTitle("是否取消该订单");
                        commonDialog.setOrder(3);
                        commonDialog.setDialogClickListener(this);
                        commonDialog.show();
                        break;
                    case "确认交接":
                        commonDialog = new CommonDialog(getActivity());
                        commonDialog.setData(orderDetails);
                        commonDialog.setTitle("是否确认交接");
                        commonDialog.setOrder(4);
                        commonDialog.setDialogClickListener(this);
                        commonDialog.show();
                        break;
                }
                break;
            // The cancel countdown view also acts as a cancel button and opens the same order 3
            // dialog as the "取消订单" button text.
            case R.id.tv_cancel_timer:
                CommonDialog commonDialog1 = new CommonDialog(getContext());
                commonDialog1.setData(orderDetails);
                commonDialog1.setTitle("是否取消该订单");
                commonDialog1.setOrder(3);
                commonDialog1.setDialogClickListener(this);
                commonDialog1.show();
                break;
            // Leaves without a result; only a successful action sets RESULT_OK.
            case R.id.img_left_back:
                finish();
                break;
            // Opens a text input dialog; the entered text comes back through inputByDialog.
            case R.id.img_weichat:
                CommonInputDialog inputDialog = new CommonInputDialog(getContext());
                inputDialog.setTitle("发送消息");
                inputDialog.setDialogClickListener(this);
                inputDialog.show();
                break;
        }
    }

    /**
     * Callback from CommonInputDialog; the data argument is ignored, and the message goes to the
     * order's user_id with request code 3.
     */
    @Override
    public void inputByDialog(String input, Object data) {
        HttpClient.getInstance(getContext()).sendwechatMsg(orderDetails.getUser_id(), input, this, 3);
    }

    /**
     * Called when a CommonDialog is confirmed; order is the value given to setOrder in
     * onViewClicked, and data is the orderDetails passed to setData.
     */
    @Override
    public void dialogSure(Object data, int order) {
        super.dialogSure(data, order);
        // This local shadows the field, so the requests below use the object held by the dialog,
        // which is the same object the field refers to.
        OrderDetails orderDetails = (OrderDetails) data;
        // Cases 1 and 2 share the takeDelivery endpoint and differ only in the step name, which is
        // also kept in buttonType for the reply handler.
        switch (order) {
            case 1:// 确认取货
                buttonType = "take_time";
                HttpClient.getInstance(getContext()).takeDelivery(orderDetails.getOrder_id(), buttonType, this, 2);
                break;
            case 2:// 确认送达
                buttonType = "confirm_time";
                HttpClient.getInstance(getContext()).takeDelivery(orderDetails.getOrder_id(), buttonType, this, 2);
                break;
            case 3:// 取消该订单
                // Cancelling uses a different endpoint depending on whether the user is the
                // order's ps_id (full-time leg) or relay_id (relay leg); if the user matches
                // neither, no request is sent.
                if (orderDetails.getPs_id() == userInfo.getUser_id()) { // 全职骑手取消订单
                    HttpClient.getInstance(getContext()).riderCancelOrder(orderDetails.getOrder_id(), this, 2);
                } else if (orderDetails.getRelay_id() == userInfo.getUser_id()) { // 兼职骑手取消订单
                    HttpClient.getInstance(getContext()).cancelConnect(orderDetails.getOrder_id(), this, 2);
                }
                break;
            case 4:// 确认交接
                HttpClient.getInstance(getContext()).confirmOrderRelay(orderDetails.getOrder_id(), this, 2);
                break;
        }
    }

    /**
     * The subscription result is not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    private void callPhone(String phone, String title) {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // The result is emitted after the permission prompt; only a grant opens the call dialog,
        // whose confirmation arrives in startCallPhone.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(value -> {
                    if (value) {
                        CallPhoneDialog dialog = new CallPhoneDialog(getContext());
                        dialog.setTitle(title);
                        dialog.setPhoneNumber(phone);
                        dialog.setDialogClickListener(OrderDetailsNewActivity.this);
                        dialog.show();
                    } else {
                        showInfo("请允许拨打电话的权限");
                    }
                });
    }

    /**
     * Callback from CallPhoneDialog once the user confirms; it hands the number to
     * Tools.startCall.
     */
    @Override
    public void startCallPhone(String phoneNumber) {
        Tools.startCall(getContext(), phoneNumber);
    }

    /**
     * Single entry point for request replies; mode is the request code given to HttpClient: 1 for
     * details, 2 for any order action, 3 for a sent message.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void dataBack(Object obj, int mode) {
        super.dataBack(obj, mode);
        switch (mode) {
            case 1:// 获取订单详情
                // Everything below reads the freshly parsed orderDetails, so this assignment must
                // come first.
                orderDetails = MyGsonUtil.getBeanByJson(obj, OrderDetails.class);
                // 显示状态
                tvOrderNumber.setText(orderDetails.getOrder_sn());                                                              // 设置订单编号
                tvOrderType.setText(OrderUtil.isWmOrder(orderDetails) ? "外卖订单" : "预定订单");                                      // 设置订单类型（预定单 or 外卖单）
                tvOrderPayTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getPay_time()));                          // 设置订单支付时间
                tvOrderCreateTime.setText(orderDetails.getPay_time());                                                          // 设置订单创建时间
                ImageUtil.getInstance().loadShopLogo(orderDetails.getOrder_shop().getLogo(), imgShopLogo, R.drawable.ic_shop_default);  // 设置商家logo
                tvShopName.setText(orderDetails.getOrder_shop().getShop_name());                                                // 设置商家名称
                tvRemark.setText(orderDetails.getUser_note());                                                                  // 设置备注
                tvRemark.setVisibility(TextUtils.isEmpty(orderDetails.getUser_note()) ? View.GONE : View.VISIBLE);  // 是否显示备注
                tvCustomerName.setText(orderDetails.getConsignee());                                                            // 设置收货人
                tvCustomerAddress.setText(orderDetails.getAddress());                                                           // 设置收货地址
                tvDayNumber.setText(orderDetails.getDay_num());                                                                 // 设置取片号
                tvShop2Name.setText(orderDetails.getOrder_shop().getShop_name());                                               // 设置商家的名字
                tvShopAddress.setText(orderDetails.getOrder_shop().getAddr());                                                  // 设置商家的地址
                // Appends to the list that initData created empty, then tells the adapter to
                // redraw.
                dishesBeanList.addAll(orderDetails.getOrder_goods());                                                           // 设置菜品:
                dishesAdapter.notifyDataSetChanged();

                // Grab time in the form OrderUtil.getTimeByString returns; the completed branch
                // below uses it as the start of every rider's elapsed time.
                long rushTime = OrderUtil.getTimeByString(orderDetails.getRush_time());                                        // 接单时间

                // 根据订单时间显示标签
                showOrderTimeLabel();

                // 根据订单状态显示文字
                // 倒计时
                showOrderDownTime();

                // 显示骑手算出的订单收入
                showRiderOrderIncome();

                // 判断订单状态（待取餐、已完成）显示不同的内容
                if (OrderUtil.isPickedOrder(orderDetails) || OrderUtil.isAppearedOrder(orderDetails)) {   // 待取餐
                    // Picked or appeared orders (still in progress) show the ongoing layout. For a
                    // relay order, the user who is ps_id always gets the action buttons; any other
                    // user sees the grab button only while the part-time leg is still new, and the
                    // action buttons otherwise.
                    llCompleteOrderInfo.setVisibility(View.GONE);
                    llOrderOnGoing.setVisibility(View.VISIBLE);
                    if (orderDetails.isIs_relay()) {                                                       // 兼职单
                        if (orderDetails.getPs_id() == userInfo.getUser_id()) {
                            showAfterRobOrder();
                        } else {
                            if (OrderUtil.isPartTimeNewOrder(orderDetails)) {
                                showRobOrder();                                                          // 兼职单未抢单
                            } else {
                                showAfterRobOrder();
                            }
                        }
                    } else {
                        showAfterRobOrder();
                    }
                } else if (OrderUtil.isCompletedOrder(orderDetails)) {                                   // 已完成
                    tvOrderTime.stop();
                    tvOrderTime.setText("配送完成");
                    // The completion time is the confirm_time field; the finish_time field is a
                    // different value used as the takeaway deadline elsewhere.
                    long finishTime = OrderUtil.getTimeByString(orderDetails.getConfirm_time());                // 完成时间
                    llCompleteOrderInfo.setVisibility(View.VISIBLE);                                            // 显示订单完成的布局
                    llOrderOnGoing.setVisibility(View.GONE);
                    rlPsInfo.setVisibility(View.GONE);

                    if (orderDetails.getOrder_ps() != null) {
                        tvFullTimeRiderName.setText(orderDetails.getOrder_ps().getRealname());                  // 全职骑手姓名
                    }
                    // Provisional single-rider time from grab to completion; the relay branch
                    // below overwrites it with the time from grab to handover.
                    tvFullTimeRiderUseTime.setText(OrderUtil.timeTransform(finishTime - rushTime));             // 全职骑手的用时
                    btStateContent.setVisibility(View.GONE);                                                    // 让按钮消失
                    // For a relay order with both riders: the full-time leg runs from grab to
                    // relay_time, and the part-time leg runs from relay_time to confirm_time.
                    if (orderDetails.isIs_relay()) {                                                            // 兼职单
                        // Handover time; it is both the end of the full-time leg and the start of
                        // the part-time leg.
                        long relayTime = OrderUtil.getTimeByString(orderDetails.getRelay_time());                    // 交接时间
                        if (orderDetails.getOrder_ps() != null) {
                            llFullTime.setVisibility(View.VISIBLE);
                            tvFullTimeRiderName.setText(orderDetails.getOrder_ps().getRealname());                      // 全职骑手姓名
                            tvFullTimeRiderUseTime.setText(OrderUtil.timeTransform(relayTime - rushTime));             // 全职骑手的用时
                        }

                        if (orderDetails.getRelay_info() != null) {
                            llPartTime.setVisibility(View.VISIBLE);
                            tvPartTimeRiderName.setText(orderDetails.getRelay_info().getRealname());                    // 兼职骑手姓名
                            tvPartTimeRiderUseTime.setText(OrderUtil.timeTransform(finishTime - relayTime));            // 兼职骑手用时
                        }

                        // If either rider is missing, the order is judged as a single-rider
                        // delivery against the area's process_date instead of the split deadlines.
                        if (orderDetails.getOrder_ps() == null || orderDetails.getRelay_info() == null) {
                            oneRiderCompleteOrder(finishTime, rushTime);
                        } else {
                            // The viewer's own leg sets the headline label, and the other leg only
                            // colours its time row. A full-time viewer is judged on handover
                            // against getYjRelayTime, and the part-time row on completion against
                            // getYjRelayConfirmTime.
                            if (OrderUtil.isFullTimeRider(userInfo)) {                                                  // 全职骑手显示时间标签颜色
                                // 根据订单的完成时间是否超过指定的时间来确定文字的颜色
                                if (getYjRelayTime() >= relayTime) {
                                    tvOrderTimeType.setText("准时送达");
                                    tvOrderTimeType.setSelected(false);
                                    isFullTimeRiderIsOutTime(false);
                                } else {
                                    tvOrderTimeType.setText("订单超时");
                                    tvOrderTimeType.setSelected(true);
                                    isFullTimeRiderIsOutTime(true);
                                }

                                // Same rule as the headline check for a part-time viewer, applied
                                // here only to colour the part-time row.
                                if (partRiderOut(finishTime)) {
                                    isPartTimeRiderOutTime(true);
                                } else {
                                    isPartTimeRiderOutTime(false);
                                }
                            } else if (OrderUtil.isPartTimeRider(userInfo)) {                                           // 兼职骑手
                                // 根据订单的完成时间是否超过指定的时间来确定文字的颜色
                                if (getYjRelayConfirmTime() >= finishTime) {
                                    // Reached when getYjRelayConfirmTime is at or after the
                                    // completion time, the mirror of the full-time check above.
                                    tvOrderTimeType.setText("准时送达");
                                    tvOrderTimeType.setSelected(false);
                                    isPartTimeRiderOutTime(false);
                                } else {
                                    tvOrderTimeType.setText("订单超时");
                                    tvOrderTimeType.setSelected(true);
                                    isPartTimeRiderOutTime(true);
                                }

                                // Colours the full-time row by whether the handover came after
                                // getYjRelayTime.
                                if (fullRiderOut(relayTime)) {
                                    isFullTimeRiderIsOutTime(true);
                                } else {
                                    isFullTimeRiderIsOutTime(false);
                                }
                            }
                        }
                    } else {
                        oneRiderCompleteOrder(finishTime, rushTime);
                    }
                }
                break;
            // Any successful action leaves the screen with RESULT_OK so the caller can refresh;
            // the user does not stay on a stale view.
            case 2:// 操作订单（抢单、确认取货、确认送达、确认交接）
                showInfo("操作成功");
                setResult(RESULT_OK);
                // Only a confirmed delivery (step "confirm_time") posts event code 10002 with true
                // on the event bus; equals on the literal also handles the null buttonType left by
                // other actions.
                if ("confirm_time".equals(buttonType)){
                    EventBusUtil<Boolean> util = new EventBusUtil<>();
                    util.post(10002, true);
                }
                finish();
                break;
            // A sent message only shows a toast and leaves the screen open.
            case 3:// 和顾客聊天
                showInfo("消息发送成功");
                break;
        }
    }

    /**
     * Picks the income amount and its formula text. Example: a full-time viewer on a relay order
     * sees order_distribution's one_money and one_formula when that object is present, and
     * horseman_amount and ps_formula otherwise.
     */
    private void showRiderOrderIncome() {
        // A part-time viewer looking at a relay order whose full-time leg is still new sees the
        // order's base horseman_amount and ps_formula, not a split share.
        if (orderDetails.isIs_relay() && OrderUtil.isPartTimeRider(userInfo)
                && OrderUtil.isFullTimeNewOrder(orderDetails)) { // 查看别人抢的单
            tvOrderIncome.setText("¥" + orderDetails.getHorseman_amount());
            tvIncomeGs.setText(orderDetails.getPs_formula());
        } else if (orderDetails.isIs_relay()) {        // 兼职订单
            if (OrderUtil.isFullTimeRider(userInfo)) {
                tvOrderIncome.setText("¥" + (orderDetails.getOrder_distribution() != null ? orderDetails.getOrder_distribution().getOne_money() : orderDetails.getHorseman_amount()));
                tvIncomeGs.setText(orderDetails.getOrder_distribution() != null ? orderDetails.getOrder_distribution().getOne_formula() : orderDetails.getPs_formula());
            } else if (OrderUtil.isPartTimeRider(userInfo)) {
                // A part-time rider who is ps_id on this order sees the whole base amount rather
                // than a share.
                if (orderDetails.getPs_id() == userInfo.getUser_id()) {     // 查看自己抢的单
                    tvOrderIncome.setText("¥" + orderDetails.getHorseman_amount());
                    tvIncomeGs.setText(orderDetails.getPs_formula());
                } else {
                    tvOrderIncome.setText("¥" + (orderDetails.getOrder_distribution() != null ? orderDetails.getOrder_distribution().getTwo_money() : orderDetails.getHorseman_amount()));
                    tvIncomeGs.setText(orderDetails.getOrder_distribution() != null ? orderDetails.getOrder_distribution().getTwo_formula() : orderDetails.getPs_formula());
                }
            }
        } else {
            // Non-relay orders always show the base amount and formula.
            tvOrderIncome.setText("¥" + orderDetails.getHorseman_amount());
            tvIncomeGs.setText(orderDetails.getPs_formula());
        }
    }

    // 一个骑手完成该订单、确认送达后执行的方法
    private void oneRiderCompleteOrder(long finishTime, long rushTime) {
        // Judges a completed order that had one rider, using the area's process_date minutes as
        // the delivery allowance, and colours the full-time row.
        llFullTime.setVisibility(View.VISIBLE);
        // Only this path sets the rider type label, and it is based on the viewer's type, not on
        // who delivered.
        tvRiderType.setText(OrderUtil.isFullTimeRider(userInfo) ? "全职配送员" : "兼职配送员");
        if (orderDetails.getOrder_ps() != null) {
            tvFullTimeRiderName.setText(orderDetails.getOrder_ps().getRealname());                      // 全职骑手姓名
            tvFullTimeRiderUseTime.setText(OrderUtil.timeTransform(finishTime - rushTime));        // 全职骑手的用时
        }
        // 根据订单的完成时间是否超过指定的时间来确定文字的颜色
        long yjWmTime1 = OrderUtil.getTimeByString(orderDetails.getEnsure_time()) + MyTimeUtil.getMinuteMills(orderDetails.getOrder_shop().getSell_time()); // 商家的出货完成时间
        // endTime is the order's own promised time (finish_time for takeaway, estimated_delivery
        // otherwise); time is a fallback deadline built from the grab time.
        long endTime;
        long time;
        // Takeaway: the fallback deadline starts from the later of the shop ready time
        // (ensure_time plus sell_time minutes) and the grab time. Example: ensure 12:00 and sell
        // 15 gives 12:15; grab at 12:05 with process_date 20 gives 12:35.
        if (OrderUtil.isWmOrder(orderDetails)) {
            endTime = OrderUtil.getTimeByString(orderDetails.getFinish_time());

            if (yjWmTime1 > rushTime) {                                 // 完成出货那么久了，我才接单去送，那么我的承诺是送达时间为可以最后送达的时间吧
                time = yjWmTime1 + MyTimeUtil.getMinuteMills(orderDetails.getArea().getProcess_date());
            } else {
                time = MyTimeUtil.getMinuteMills(orderDetails.getArea().getProcess_date()) + rushTime;
            }
        } else {
            // Reservation: if the grab came after estimated_delivery, or left no more than
            // process_date minutes before it, the deadline is the grab time plus process_date;
            // otherwise the estimated time itself is used.
            endTime = OrderUtil.getTimeByString(orderDetails.getEstimated_delivery());

            if (rushTime > endTime) {//  迟于预计送达时间了，那么给你加个一个配送时间
                time = MyTimeUtil.getMinuteMills(orderDetails.getArea().getProcess_date()) + rushTime;
            } else if (endTime - rushTime > MyTimeUtil.getMinuteMills(orderDetails.getArea().getProcess_date())) {    // 比预计送达时间多了配送时间，所以还有预约单的送达时间
                time = endTime;
            } else {
                time = MyTimeUtil.getMinuteMills(orderDetails.getArea().getProcess_date()) + rushTime;
            }
        }

        // The delivery counts as on time if it met either the promised time or the fallback
        // deadline; only missing both marks it overdue.
        if (endTime >= finishTime) {
            tvOrderTimeType.setText("准时送达");
            tvOrderTimeType.setSelected(false);
            isFullTimeRiderIsOutTime(false);
        } else {
            // Example: finish_time 12:30, completed 12:33, fallback 12:35 gives "on time", because
            // the fallback deadline still holds.
            if (time >= finishTime) {
                tvOrderTimeType.setText("准时送达");
                tvOrderTimeType.setSelected(false);
                isFullTimeRiderIsOutTime(false);
            } else {
                tvOrderTimeType.setText("订单超时");
                tvOrderTimeType.setSelected(true);
                isFullTimeRiderIsOutTime(true);
            }
        }
    }

    // 全职骑手是否超时
    private boolean fullRiderOut(long relayTime) {
        // True when the actual handover came after the expected one; used only to colour the
        // full-time row.
        long yjRelayTime = getYjRelayTime();      // 全职骑手的预计交接时间
        return yjRelayTime < relayTime;         // 如果全职骑手的预计交接时间小于实际交接时间
    }

    // 兼职骑手是否超时
    private boolean partRiderOut(long yjFinishTime) {
        // The argument is the completion time; true when it is later than the expected part-time
        // delivery time.
        long partTime = getYjRelayConfirmTime();
        return partTime < yjFinishTime;
    }

    /**
     * The colour signals lateness: theme_yellow when late, text_color_light_black otherwise.
     */
    private void isFullTimeRiderIsOutTime(boolean isOut) {
        if (isOut) {
            tvFullTimeRiderUseTime.setTextColor(getContext().getResources().getColor(R.color.theme_yellow));
        } else {
            tvFullTimeRiderUseTime.setTextColor(getContext().getResources().getColor(R.color.text_color_light_black));
        }
    }

    private void isPartTimeRiderOutTime(boolean isOut) {
        if (isOut) {
            tvPartTimeRiderUseTime.setTextColor(getContext().getResources().getColor(R.color.theme_yellow));
        } else {
            tvPartTimeRiderUseTime.setTextColor(getContext().getResources().getColor(R.color.text_color_light_black));
        }
    }

    // 获得全职骑手的预计交接时间
    private long getYjRelayTime() {
        // Expected handover time for the full-time leg, using the area's full_time_delivery
        // minutes. Example (takeaway): ensure 12:00 plus sell 15 gives ready 12:15; grab 12:05
        // with full 20 gives 12:35, and grab 12:20 gives 12:40.
        long yjWmTime1 = OrderUtil.getTimeByString(orderDetails.getEnsure_time()) + MyTimeUtil.getMinuteMills(orderDetails.getOrder_shop().getSell_time()); // 商家的出货完成时间
        long yjWmTime2 = OrderUtil.getTimeByString(orderDetails.getRush_time()) + MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery());                // 骑手的承诺送达时间
        long yjGoTime1 = OrderUtil.getTimeByString(orderDetails.getEstimated_delivery());                           // 到店下单按照预计送达时间来就ok了
        long yjGoTime3 = OrderUtil.getTimeByString(orderDetails.getRush_time()) + MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery());                // 抢单时间加上全职配送时间
        // The same grab time is also inside yjWmTime2 and yjGoTime3, which both equal the grab
        // time plus full_time_delivery minutes.
        long rushTime = OrderUtil.getTimeByString(orderDetails.getRush_time());
        long time = 0;
        // Takeaway uses the later of ready time and grab time as the start of the full-time
        // allowance.
        if (OrderUtil.isWmOrder(orderDetails)) {
            if (yjWmTime1 > rushTime) {                                 // 完成出货那么久了，我才接单去送，那么我的承诺是送达时间为可以最后送达的时间吧
                time = yjWmTime1 + MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery());
            } else {
                time = yjWmTime2;
            }
        } else {
            // Reservation example with full 20: estimated 13:00 and grab 12:00 gives a 60-minute
            // gap over 20, so 13:00; grab 12:50 leaves 10, so 13:10; grab 13:05 is past 13:00, so
            // 13:25.
            time = OrderUtil.getTimeByString(orderDetails.getEstimated_delivery());

            if (rushTime > time) {//  迟于预计送达时间了，那么给你加个一个配送时间
                time = yjGoTime3;
            } else if (time - rushTime > MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery())) {    // 比预计送达时间多了配送时间，所以还有预约单的送达时间
                time = yjGoTime1;
            } else {
                time = yjGoTime3;
            }
        }

        // Comes back as a long timestamp and is compared directly with getTimeByString results by
        // its callers.
        return time;
    }

    // 获得兼职骑手的预计送达时间
    private long getYjRelayConfirmTime() {
        // Computes the full-time deadline exactly as getYjRelayTime does, then adds the part-time
        // allowance on top.
        long yjWmTime1 = OrderUtil.getTimeByString(orderDetails.getEnsure_time()) + MyTimeUtil.getMinuteMills(orderDetails.getOrder_shop().getSell_time()); // 商家的出货完成时间
        long yjWmTime2 = OrderUtil.getTimeByString(orderDetails.getRush_time()) + MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery());                // 骑手的承诺送达时间
        long yjGoTime1 = OrderUtil.getTimeByString(orderDetails.getEstimated_delivery());                           // 到店下单按照预计送达时间来就ok了
        long yjGoTime3 = OrderUtil.getTimeByString(orderDetails.getRush_time()) + MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery());                // 抢单时间加上全职配送时间
        long rushTime = OrderUtil.getTimeByString(orderDetails.getRush_time());
        // Actual handover time; the part-time allowance starts from whichever is later, this or
        // the full-time deadline.
        long relayTime = OrderUtil.getTimeByString(orderDetails.getRelay_time());
        long time = 0;
        if (OrderUtil.isWmOrder(orderDetails)) {
            if (yjWmTime1 > rushTime) {     // 完成出货那么久了，我才接单去送，那么我的承诺是送达时间为可以最后送达的时间吧
                time = yjWmTime1 + MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery());
            } else {
                time = yjWmTime2;
            }
        } else {
            time = OrderUtil.getTimeByString(orderDetails.getEstimated_delivery());
            if (rushTime > time) {// 迟于预计送达时间了，那么给你加个一个配送时间
                time = yjGoTime3;
            } else if (time - rushTime > MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery())) {// 比预计送达时间多了配送时间，所以还有预约单的送达时间
                time = yjGoTime1;
            } else {
                time = yjGoTime3;
            }
        }

        // Example with part 15: full-time deadline 12:35 and handover 12:30 gives 12:50; handover
        // 12:40 gives 12:55, so an early handover does not shorten the part-timer's window.
        if (time > relayTime) {     // 预计送达时间比交接时间大（说明没超时）
            time = time + MyTimeUtil.getMinuteMills(orderDetails.getArea().getPart_time_delivery());
        } else {                  // 预计送达时间比交接时间小（或者等于）
            time = relayTime + MyTimeUtil.getMinuteMills(orderDetails.getArea().getPart_time_delivery());
        }

        // Used both to judge completed relay orders and, through partRiderOut, to colour the
        // part-time row.
        return time;
    }

    // 设置时间标签名字
    private void showOrderTimeLabel() {
        // Sets the two time labels and their values. The last value defaults to finish_time for
        // takeaway and estimated_delivery for reservations, and the branches below replace it with
        // actual timestamps once those exist.
        long endTime;
        if (OrderUtil.isWmOrder(orderDetails)) {
            endTime = OrderUtil.getTimeByString(orderDetails.getFinish_time());
        } else {
            endTime = OrderUtil.getTimeByString(orderDetails.getEstimated_delivery());
        }
        // In-progress orders fall into two cases, meals not yet taken and meals taken; completed
        // orders are handled in the final branch.
        if (OrderUtil.isPickedOrder(orderDetails) || OrderUtil.isAppearedOrder(orderDetails)) {
            if (!OrderUtil.isTakeMeals(orderDetails)) {
                { // 没取完餐的都设置取完餐后的配送时间
                    // Before pickup the third slot always shows the estimated arrival.
                    tvThreeTimeLabel.setText("预估送达时间");
                    // Once the shop has shipped, the second slot shows the real appeared_time;
                    // before that it shows an estimated ship time.
                    if (OrderUtil.isAppearedOrder(orderDetails)) {          //     商家已出货
                        tvTwoTimeLabel.setText("出货时间");
                        tvOrderCcTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getAppeared_time()));
                        tvOrderFinishTime.setText(MyTimeUtil.getHHMM(endTime));
                    } else {                                                //     商家未出货
                        // 1、设置取餐时间标签
                        tvTwoTimeLabel.setText("预估出货时间");
                        // 2、设置预估送达时间
                        tvOrderFinishTime.setText(MyTimeUtil.getHHMM(endTime));
                        // 3、设置预估出货时间
                        // 配送时间（全职配送时间 + 兼职配送时间 or 配送时间）
                        int deliveryTime = orderDetails.isIs_relay() ? (orderDetails.getArea().getFull_time_delivery() + orderDetails.getArea().getPart_time_delivery()) :
                                orderDetails.getArea().getProcess_date();
                        // 预估出货时间
                        endTime = OrderUtil.isWmOrder(orderDetails) ? (OrderUtil.getTimeByString(orderDetails.getEnsure_time()) + orderDetails.getOrder_shop().getSell_time() * MyTimeUtil.getOneMinuteTimeMills()) : endTime - MyTimeUtil.getMinuteMills(deliveryTime);
                        // Estimated ship time: takeaway uses ensure_time plus sell_time minutes;
                        // reservations go back from the arrival estimate by the delivery minutes.
                        // Example: estimated 13:00 on a relay order with full 20 and part 15 gives
                        // 12:25.
                        tvOrderCcTime.setText(MyTimeUtil.getHHMM(endTime));
                    }
                }
            } else
                if (OrderUtil.isTakeMeals(orderDetails)) {    // 已取餐
                    // After pickup the second slot shows the actual take_time; for relay orders
                    // the branches below may replace the labels and values.
                    tvOrderCcTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getTake_time()));
                    tvOrderFinishTime.setText(MyTimeUtil.getHHMM(endTime));
                    if (orderDetails.isIs_relay()) {    // 兼职单
                        // Once the handover has happened, the full-time viewer sees pickup and
                        // handover times, while the part-time viewer sees the handover time and
                        // the estimated arrival.
                        if (orderDetails.isIs_connect()) {      // 已交接
                            if (OrderUtil.isFullTimeRider(userInfo)) {
                                tvTwoTimeLabel.setText("取货时间");
                                tvThreeTimeLabel.setText("交接时间");
                                tvOrderFinishTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getRelay_time()));
                            } else if (OrderUtil.isPartTimeRider(userInfo)) {
                                tvTwoTimeLabel.setText("交接时间");
                                tvThreeTimeLabel.setText("预估送达时间");
                                tvOrderCcTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getRelay_time()));
                            }
                        } else {    // 未交接
                            tvTwoTimeLabel.setText("取货时间");
                            tvThreeTimeLabel.setText("预估送达时间");
                        }
                    } else {
                        tvTwoTimeLabel.setText("取货时间");
                        tvThreeTimeLabel.setText("预估送达时间");
                    }
                }
        } else if (OrderUtil.isCompletedOrder(orderDetails)) {   // 已完成：区分全职配送和兼职配送
            // The completed branch shows only recorded timestamps: take, relay and confirm times,
            // chosen by which leg the viewer rode.
            tvOrderTime.setText("配送完成");
            if (orderDetails.isIs_relay()) {
                // With both riders recorded, the labels follow the viewer's role; if the viewer
                // matches neither ps_id nor relay_id, the labels are left as they were.
                if (orderDetails.getOrder_ps() != null && orderDetails.getRelay_info() != null) { // 有全职骑手兼职骑手的情况下
                    if (orderDetails.getPs_id() == userInfo.getUser_id()) {     // 自己抢的单 时间标签一二显示取货时间，和交接时间
                        tvTwoTimeLabel.setText("取货时间");
                        tvThreeTimeLabel.setText("交接时间");
                        tvOrderCcTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getTake_time()));
                        tvOrderFinishTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getRelay_time()));
                    } else if (orderDetails.getRelay_id() == userInfo.getUser_id()) {   // 兼职抢单 时间标签显示 交接时间 和 送达时间
                        tvTwoTimeLabel.setText("交接时间");
                        tvThreeTimeLabel.setText("确认送达时间");
                        tvOrderCcTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getRelay_time()));
                        tvOrderFinishTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getConfirm_time()));
                    }
                } else {   // 只有一个配送员，并没有交接
                    tvTwoTimeLabel.setText("取货时间");
                    tvThreeTimeLabel.setText("确认送达时间");
                    tvOrderCcTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getTake_time()));
                    tvOrderFinishTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getConfirm_time()));
                }
            } else {
                tvTwoTimeLabel.setText("取货时间");
                tvThreeTimeLabel.setText("确认送达时间");
                tvOrderCcTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getTake_time()));
                tvOrderFinishTime.setText(MyTimeUtil.getHHMMByYYMMDDHHMMSSL(orderDetails.getConfirm_time()));
            }
        }
    }

    // 查看别人的兼职单
    private void showRobOrder() {
        // Only acts on a relay order whose full-time leg is no longer new, and shows the grab
        // button for the open part-time leg together with the full-time rider's card.
        if (orderDetails.isIs_relay() && !OrderUtil.isFullTimeNewOrder(orderDetails)) { // 兼职单没人抢
            btStateContent.setText("抢单");                                              // 抢单按钮显示
            btStateContent.setVisibility(View.VISIBLE);
            tvCancelTimer.setVisibility(View.GONE);                                    // 不能取消订单
            tvOrderTimeType.setVisibility(View.GONE);
            // The live countdown stops, because an order not yet taken by this viewer has no
            // deadline to show.
            tvOrderTime.stop();

            showFullTimeRiderInfo();
        }
    }

    private void showAfterRobOrder() {
        // Does nothing while the full-time leg is still new, so the layout's default button state
        // stays.
        if (OrderUtil.isFullTimeNewOrder(orderDetails)) return;

        btStateContent.setVisibility(View.VISIBLE);
        // Grab time; it anchors the two-minute cancel window.
        long time = OrderUtil.getTimeByString(orderDetails.getRush_time());
        // shipping_status 0 means waiting for pickup and 1 means picked up; other values only make
        // the button visible without changing its text.
        switch (orderDetails.getShipping_status()) {
            case 0:
                // The grabbing rider (ps_id) of a relay order, like a non-relay rider, gets
                // "confirm pickup" plus the two-minute cancel countdown.
                if (orderDetails.isIs_relay() && orderDetails.getPs_id() == userInfo.getUser_id()) {
                    btStateContent.setText("确认取货");
                    twoMinuteCanCancel(tvCancelTimer, time);
                } else if (orderDetails.isIs_relay() && orderDetails.getRelay_id() == userInfo.getUser_id()) {
                    // 接力的兼职配送员：可取消订单，显示全职配送员信息
                    tvOrderTime.stop();
                    btStateContent.setText("取消订单");
                    tvOrderTimeType.setVisibility(View.GONE);
                    btStateContent.setTextColor(getContext().getResources().getColor(R.color.text_color_light_black));
                    btStateContent.setBackground(getContext().getResources().getDrawable(R.drawable.round_deep_gray_line_50_shape));
                    showFullTimeRiderInfo();
                } else {
                    btStateContent.setText("确认取货");
                    twoMinuteCanCancel(tvCancelTimer, time);
                }
                break;
            // After pickup the cancel window closes for good, so the timer is stopped and hidden
            // before the role branches.
            case 1:
                tvCancelTimer.stop();
                tvCancelTimer.setVisibility(View.GONE);
                // The full-time rider on a relay order shows the part-time rider's card once
                // someone has taken that leg; otherwise the button is "confirm delivered" and the
                // card is hidden.
                if (orderDetails.isIs_relay() && OrderUtil.isFullTimeRider(userInfo)) { // 全职配送员-兼职单
                    if (!OrderUtil.isPartTimeNewOrder(orderDetails)) { // 已有兼职配送员接单
                        showPartTimeRider();
                        // After the handover the full-time rider's job is done: the button is
                        // hidden, the live timer stops, and the status becomes relay success,
                        // marked overdue only if the handover came after getYjRelayTime.
                        if (orderDetails.isIs_connect()) {    // 兼职配送中
                            tvOrderTime.stop();
                            btStateContent.setVisibility(View.GONE);
                            long relayTime = OrderUtil.getTimeByString(orderDetails.getRelay_time());
                            // 根据订单的完成时间是否超过指定的时间来确定文字的颜色
                            if (getYjRelayTime() >= relayTime) {
                                tvOrderTime.setText("接力成功");
                                tvOrderTimeType.setVisibility(View.GONE);
                            } else {
                                tvOrderTime.setText("接力成功");
                                tvOrderTimeType.setText("订单超时");
                                tvOrderTimeType.setSelected(true);
                            }
                        } else {        // 兼职待接力
                            btStateContent.setText("确认交接");
                        }
                    } else {        // 没有兼职配送员接单，显示确认送达按钮
                        rlPsInfo.setVisibility(View.GONE);
                        btStateContent.setText("确认送达");
                    }
                } else if (orderDetails.isIs_relay() && OrderUtil.isPartTimeRider(userInfo)) {
                    // A part-time rider who is ps_id delivers alone; a rider who is relay_id sees
                    // the full-time rider's card and either confirms delivery after the handover
                    // or waits to confirm it.
                    if (orderDetails.getPs_id() == userInfo.getUser_id()) { // 我抢的单
                        rlPsInfo.setVisibility(View.GONE);
                        btStateContent.setText("确认送达");
                    } else if (orderDetails.getRelay_id() == userInfo.getUser_id()) { // 我接力的单
                        showFullTimeRiderInfo();
                        if (orderDetails.isIs_connect()) {
                            // 已接力，配送中，显示确认送达按钮
                            btStateContent.setText("确认送达");
                            tvCancelTimer.setVisibility(View.GONE);
                        } else {
                            // 等待交接，显示确认交接按钮
                            btStateContent.setText("确认交接");
                            // While waiting for the handover, the countdown is replaced by a fixed
                            // status and the cancel view becomes a plain cancel button.
                            tvOrderTime.stop();
                            tvOrderTime.setText("等待交接");
                            tvOrderTimeType.setVisibility(View.GONE);
                            tvCancelTimer.setVisibility(View.VISIBLE);
                            tvCancelTimer.setText("取消订单");
                        }
                    }
                } else {
                    btStateContent.setText("确认送达");
                }
                break;
        }
    }


    /**
     * Reads order_ps without a null check, so callers must only use it when a full-time rider is
     * assigned.
     */
    private void showFullTimeRiderInfo() {
        rlPsInfo.setVisibility(View.VISIBLE);
        ImageUtil.getInstance().loadCircle(orderDetails.getOrder_ps().getHeadimgurl(), imgRiderHead, R.drawable.touxiang);
        tvRiderName.setText(orderDetails.getOrder_ps().getRealname());
        tvRiderLabel.setText("全职配送员");
        // The status follows shipping_status: before pickup it shows whether the shop has shipped,
        // and after pickup whether the relay has happened.
        switch (orderDetails.getShipping_status()) {
            case 0: // 待取餐
                if (OrderUtil.isAppearedOrder(orderDetails)) {
                    tvRiderOrderState.setText("取货中");
                    tvOrderTime.setText("全职取货中");
                } else {
                    tvRiderOrderState.setText("商户出货中");
                    tvOrderTime.setText("商户出货中");
                }
                break;
            case 1:
                // After a successful relay only the card's status changes; tvOrderTime keeps the
                // text set elsewhere.
                if (orderDetails.isIs_connect()) { // 接力成功
                    tvRiderOrderState.setText("接力成功");
                } else { // 未接力
                    tvRiderOrderState.setText("送货中");
                    tvOrderTime.setText("全职送货中");
                }
                break;
        }
    }

    /**
     * Counterpart of showFullTimeRiderInfo for the relay rider; it reads relay_info without a null
     * check.
     */
    private void showPartTimeRider() {
        rlPsInfo.setVisibility(View.VISIBLE);
        ImageUtil.getInstance().loadCircle(orderDetails.getRelay_info().getHeadimgurl(), imgRiderHead, R.drawable.touxiang);
        tvRiderName.setText(orderDetails.getRelay_info().getRealname());
        tvRiderLabel.setText("兼职配送员");
        if (orderDetails.isIs_connect()) { // 兼职配送中
            tvRiderOrderState.setText("配送中");
        } else {
            tvRiderOrderState.setText("正在等待接力");
        }
    }

    // 设置时间 所有骑手到达指定页面后都要执行的方法
    private void showOrderDownTime() {
        // 倒计时时间
        long yjWmTime1 = OrderUtil.getTimeByString(orderDetails.getEnsure_time()) + MyTimeUtil.getMinuteMills(orderDetails.getOrder_shop().getSell_time()); // 商家的出货完成时间
        // Starts the live deadline countdown; a relay order viewed by a user who is neither rider
        // type starts none.
        long rushTime = OrderUtil.getTimeByString(orderDetails.getRush_time());
        // Relay orders use the full-time allowance for a full-time viewer and the chained
        // full-time plus part-time deadline for a part-time viewer; other orders use the area's
        // process_date.
        if (orderDetails.isIs_relay()) {            // 兼职单
            if (OrderUtil.isFullTimeRider(userInfo)) {      // 全职配送员
                showFullTimeOrderTime(yjWmTime1, rushTime, orderDetails.getArea().getFull_time_delivery());
            } else if (OrderUtil.isPartTimeRider(userInfo)) { // 兼职配送员
                showPartTimeOrderTime(yjWmTime1, rushTime);
            }
        } else {        // 全职单（普通单）
            // The parameter called full_time_delivery carries process_date here; the method only
            // treats it as a number of minutes.
            showFullTimeOrderTime(yjWmTime1, rushTime, orderDetails.getArea().getProcess_date());
        }
    }

    /**
     * Same deadline rule as getYjRelayTime, but with the allowance passed in, and the result feeds
     * straight into countdownTime.
     */
    private void showFullTimeOrderTime(long yjWmTime1, long rushTime, int full_time_delivery) {
        long time = 0;
        // Takeaway example with allowance 20: ready 12:15 and grab 12:05 gives a countdown to
        // 12:35.
        if (OrderUtil.isWmOrder(orderDetails)) {
            if (yjWmTime1 > rushTime) {     // 出货时间比我接单时间迟，那么我的配送时间就是订单的出货时间加上我的骑手送餐时间
                time = yjWmTime1 + MyTimeUtil.getMinuteMills(full_time_delivery);
                countdownTime(tvOrderTime, time);
            } else {                            // 我接单时间迟，那么就是我的接单时间加上我的骑手配送时间
                time = rushTime + MyTimeUtil.getMinuteMills(full_time_delivery);
                countdownTime(tvOrderTime, time);
            }
        } else {
            // Reservations keep estimated_delivery only when it is more than the allowance after
            // the grab; otherwise the countdown runs to the grab time plus the allowance.
            time = OrderUtil.getTimeByString(orderDetails.getEstimated_delivery());

            if (rushTime > time) {//  迟于预计送达时间了，那么给你加个一个配送时间
                time = rushTime + MyTimeUtil.getMinuteMills(full_time_delivery);
                countdownTime(tvOrderTime, time);
            } else if (time - rushTime > full_time_delivery * MyTimeUtil.getOneMinuteTimeMills()) {    // 比预计送达时间多了配送时间，所以还有预约单的送达时间
                // Example: estimated 13:00, grab 12:00, allowance 20: the gap of 60 minutes
                // exceeds 20, so the countdown targets 13:00.
                countdownTime(tvOrderTime, time);
            } else {
                time = rushTime + MyTimeUtil.getMinuteMills(full_time_delivery);
                countdownTime(tvOrderTime, time);
            }
        }
    }

    /**
     * Rebuilds the getYjRelayConfirmTime rule locally and starts the countdown to it.
     */
    private void showPartTimeOrderTime(long yjWmTime1, long rushTime) {
        long yjOneTime1 = 0;
        // Before a handover is recorded this holds whatever getTimeByString returns for the
        // missing relay_time; the max rule below then uses the full-time deadline as the start.
        long relayTime = OrderUtil.getTimeByString(orderDetails.getRelay_time());
        if (OrderUtil.isWmOrder(orderDetails)) {
            if (yjWmTime1 > rushTime) {     // 完成出货那么久了，我才接单去送，那么我的承诺是送达时间为可以最后送达的时间吧
                yjOneTime1 = yjWmTime1 + MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery());
            } else {
                yjOneTime1 = rushTime + MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery());
            }
        } else {
            // Reservation branch: same three cases as getYjRelayTime, using full_time_delivery.
            yjOneTime1 = OrderUtil.getTimeByString(orderDetails.getEstimated_delivery());

            if (rushTime > yjOneTime1) {//  迟于预计送达时间了，那么给你加个一个配送时间
                yjOneTime1 = rushTime + MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery());
            } else if (yjOneTime1 - rushTime > MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery())) {    // 比预计送达时间多了配送时间，所以还有预约单的送达时间
                yjOneTime1 = yjOneTime1;
            } else {
                yjOneTime1 = rushTime + MyTimeUtil.getMinuteMills(orderDetails.getArea().getFull_time_delivery());
            }
        }

        // The part-time allowance is added to the later of the full-time deadline and the
        // handover. Example: deadline 12:35, handover 12:40, part 15 gives a countdown to 12:55.
        if (yjOneTime1 > relayTime) {     // 预计送达时间比交接时间大（说明没超时）
            yjOneTime1 = yjOneTime1 + MyTimeUtil.getMinuteMills(orderDetails.getArea().getPart_time_delivery());
            countdownTime(tvOrderTime, yjOneTime1);
        } else {                  // 预计送达时间比交接时间小（或者等于）
            yjOneTime1 = relayTime + MyTimeUtil.getMinuteMills(orderDetails.getArea().getPart_time_delivery());
            countdownTime(tvOrderTime, yjOneTime1);
        }
    }

    // 倒计时时间
    private void countdownTime(OrderTimeView mTvOrderTime, long time) {
        // Deadline still ahead: the view counts down the remaining span in mode 1 and the label
        // reads remaining time. Example: deadline 10:30 and now 10:20 start a 10-minute countdown.
        if (MyTimeUtil.getCurrentTimeMillis() <= time) {
            long leftTime = time - MyTimeUtil.getCurrentTimeMillis();
            mTvOrderTime.start(leftTime, 1);
            tvOrderTimeType.setText("剩余时间");
            tvOrderTimeType.setSelected(false);
        } else {
            // Deadline passed: the view counts up the overdue span in mode 2. Example: deadline
            // 10:30 and now 10:35 start at 5 minutes overdue.
            long leftTime = MyTimeUtil.getCurrentTimeMillis() - time;
            mTvOrderTime.start(leftTime, 2);
            tvOrderTimeType.setText("订单超时");
            tvOrderTimeType.setSelected(true);
        }
    }

    /**
     * Called by OrderTimeView; the isOut argument is ignored and the label is always switched to
     * the overdue style.
     */
    @Override
    public void setOrderTimeType(boolean isOut) {
        tvOrderTimeType.setText("订单超时");
        tvOrderTimeType.setSelected(true);
    }

    /***************************************************************************************/
    /*******************************************  取消订单相关  ***************************************/
    /**************************************************************************************/
    private void twoMinuteCanCancel(CancelTimeView cancelTimer, long time) {
        // The listener is registered before start so that expiry reaches setTimerVisibility.
        cancelTimer.setTimeListenerListener(this);
        // Cancelling is allowed only within two minutes of grabbing. Example: grabbed 10:00:00,
        // now 10:01:30, 90 seconds have elapsed, so the timer shows with 30 seconds left; at
        // 10:02:01 it is hidden.
        if (MyTimeUtil.getCurrentTimeMillis() - time > MyTimeUtil.getMinuteMills(2)) { // 已经过了两分钟
            cancelTimer.stop();
            cancelTimer.setVisibility(View.GONE);
        } else {
            cancelTimer.setVisibility(View.VISIBLE);
            cancelTimer.start(time + MyTimeUtil.getMinuteMills(2) - MyTimeUtil.getCurrentTimeMillis());
        }
    }

    /**
     * Called by CancelTimeView when the window ends; whatever the argument, the timer is stopped
     * and hidden.
     */
    @Override
    public void setTimerVisibility(boolean visibility) {
        tvCancelTimer.stop();
        tvCancelTimer.setVisibility(View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_order_details_new;
    }
}
