/*
 * Renders one delivery order as a list row for the signed-in rider and turns taps on the row into
 * AdapterListener callbacks. bindData fills the shared fields, then picks a grab, after-grab or
 * completed layout. The choice rests on the order's state from OrderUtil, whether it is a relay
 * order, and whether the user, read once when the holder is built, is a full-time or part-time
 * rider and is the order's ps_id or relay_id. The timing helpers build deadlines from the order's
 * timestamps plus per-area minute allowances, then either start the TimeView countdown or mark a
 * finished order grey or red. The main button's label also serves as its action key in
 * onViewClicked.
 */
package com.norbezo.cocosandroid.view.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.OrderBean;
import com.norbezo.cocosandroid.mode.bean.UserInfo;
import com.norbezo.cocosandroid.mode.utils.MyTextUtil;
import com.norbezo.cocosandroid.mode.utils.MyTimeUtil;
import com.norbezo.cocosandroid.mode.utils.OrderUtil;
import com.norbezo.cocosandroid.mode.utils.PreferencesHelper;
import com.norbezo.cocosandroid.view.customview.TimeView;

/**
 * Suppresses the lint warning for the many setText calls below that build their text by joining
 * labels, amounts and resource strings.
 */
@SuppressLint("SetTextI18n")
public class OrderViewHolder extends BaseViewHolder<OrderBean> {
    /**
     * ButterKnife fills these view fields by id. Several layout helpers toggle the same views, so
     * each helper sets the visibility it relies on.
     */
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_expect_time)
    TextView tvExpectTime;
    @BindView(R.id.tv_time_view)
    TimeView tvTimeView;
    @BindView(R.id.tv_state_one)
    TextView tvStateOne;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_store_distance)
    TextView tvStoreDistance;
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;
    @BindView(R.id.ll_store_left)
    LinearLayout llStoreLeft;
    @BindView(R.id.img_call_to_store)
    ImageView imgCallToStore;
    @BindView(R.id.tv_customer_state)
    TextView tvCustomerState;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_customer_distance)
    TextView tvCustomerDistance;
    @BindView(R.id.tv_customer_address)
    TextView tvCustomerAddress;
    @BindView(R.id.ll_customer_left)
    LinearLayout llCustomerLeft;
    @BindView(R.id.img_call_to_customer)
    ImageView imgCallToCustomer;
    @BindView(R.id.tv_relay_state)
    TextView tvRelayState;
    @BindView(R.id.tv_relay_name)
    TextView tvRelayName;
    @BindView(R.id.ll_have_relay)
    LinearLayout llHaveRelay;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.ll_order_details)
    RelativeLayout rlOrderDetails;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.bt_button_content)
    Button btButtonContent;
    @BindView(R.id.tv_earnings)
    TextView tvEarnings;
    @BindView(R.id.bt_cancel_order)
    Button btCancelOrder;

    /**
     * Receives every tap handled in onViewClicked. It has no default, so setAdapterListener must
     * be called before a row can be clicked.
     */
    private AdapterListener listener;
    /**
     * The signed-in rider, read once in the constructor. Its rider type and user id drive most
     * branches, and the holder keeps this value for every order it is later bound to.
     */
    private UserInfo userInfo;

    public OrderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.adapter_order_layout, inflater, parent);

        userInfo = PreferencesHelper.getInstance().getUserInfo();
    }

    public void setAdapterListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(Context context, OrderBean bean) {
        // superData runs first because the private helpers read the inherited dataBean and
        // context, not the bean parameter.
        super.superData(context, bean);
        // A holder is bound again for other orders, so both buttons are reset here before the
        // branches below change them. Views that only some branches touch are not reset.
        btButtonContent.setVisibility(View.VISIBLE);
        btCancelOrder.setVisibility(View.GONE);
        tvOrderNumber.setText(context.getString(R.string.order_number) + bean.getOrder_sn());
        tvCustomerName.setText(bean.getConsignee());
        tvCustomerAddress.setText(bean.getAddress());
        tvStoreName.setText(bean.getOrder_shop().getShop_name());
        tvStoreAddress.setText(bean.getOrder_shop().getAddr());

        // The remark row is hidden when user_note is empty or null, but its label text is set
        // either way.
        llRemark.setVisibility(TextUtils.isEmpty(bean.getUser_note()) ? View.GONE : View.VISIBLE);
        tvRemark.setText("备注：" + bean.getUser_note());

        // Both run for every order before the state-specific layout, and later branches may
        // overwrite the text they set.
        showShopInfoOrPsInfo();
        showRiderOrderIncome(bean);
        // 未抢订单 取货中订单 已取货订单
        if (OrderUtil.isPickedOrder(bean) || OrderUtil.isAppearedOrder(bean)) {
            // A full-time new relay order always shows the grab layout. Otherwise full-time riders
            // get the after-grab layout, and part-time riders get it only as the order's ps_id or
            // relay_id. A user of neither rider type gets no state layout.
            if (bean.isIs_relay()) {
                // 全职订单
                if (OrderUtil.isFullTimeNewOrder(bean)) {
                    showRobOrder();
                } else {
                    if (OrderUtil.isFullTimeRider(userInfo)) {
                        // 全职骑手
                        showAfterRobOrder();
                    } else if (OrderUtil.isPartTimeRider(userInfo)) {
                        // 兼职骑手
                        if (bean.getPs_id() == userInfo.getUser_id() || bean.getRelay_id() == userInfo.getUser_id()) {
                            showAfterRobOrder();
                        } else {
                            showRobOrder();
                        }
                    }
                }
            } else {
                // A non-relay order shows the after-grab layout unless OrderUtil still counts it
                // as a full-time new order.
                if (!OrderUtil.isFullTimeNewOrder(bean)) {
                    showAfterRobOrder();
                } else {
                    showRobOrder();
                }
            }
        } else {
            // An order that is neither in play nor completed keeps only the shared fields set
            // above. A completed order stops the countdown and hides the action controls.
            if (OrderUtil.isCompletedOrder(dataBean)) {
                tvTimeView.stop();
                btButtonContent.setVisibility(View.GONE);
                imgCallToCustomer.setVisibility(View.GONE);
                imgCallToStore.setVisibility(View.GONE);
                rlOrderDetails.setVisibility(View.GONE);
                tvOrderCode.setVisibility(View.GONE);
                // The expected-time line is reused to show the distribution status text, and only
                // seller-delivered orders show it.
                tvExpectTime.setText(bean.getDistribution_status().getValue());
                tvExpectTime.setVisibility(OrderUtil.isSellerDelivery(dataBean) ? View.VISIBLE : View.GONE);
                // The relay row appears only for a full-time rider on a relay order that carries
                // relay_info, and it marks the partner's leg as delivered.
                if (dataBean.isIs_relay() && OrderUtil.isFullTimeRider(userInfo)) {
                    if (dataBean.getRelay_info() != null) {
                        llHaveRelay.setVisibility(View.VISIBLE);
                        tvRelayName.setText(dataBean.getRelay_info().getRealname());
                        tvRelayState.setText("配送成功");
                    } else {
                        llHaveRelay.setVisibility(View.GONE);
                    }
                } else {
                    llHaveRelay.setVisibility(View.GONE);
                }

                // A relay order with both ps_info and relay_info is judged against relay
                // deadlines. For a full-time rider, relay_time is checked against getYjRelayTime;
                // for a part-time rider, confirm_time is checked against getYjRelayConfirmTime. On
                // or before the deadline shows grey, and later shows red with the overtime mark.
                // Every other completed order goes through oneRiderCompleteOrder.
                if (bean.isIs_relay()) {
                    if (bean.getPs_info() != null && bean.getRelay_info() != null) {
                        if (OrderUtil.isFullTimeRider(userInfo)) {
                            if (getYjRelayTime() >= OrderUtil.getTimeByString(bean.getRelay_time())) {
                                tvTimeView.setText(Html.fromHtml("<font color='#999999'>已完成</font>"));
                            } else {
                                tvTimeView.setText(Html.fromHtml("<font color='#ff5555'>已完成(超时)</font>"));
                            }
                        } else if (OrderUtil.isPartTimeRider(userInfo)) {
                            if (getYjRelayConfirmTime() >= OrderUtil.getTimeByString(bean.getConfirm_time())) {
                                tvTimeView.setText(Html.fromHtml("<font color='#999999'>已完成</font>"));
                            } else {
                                tvTimeView.setText(Html.fromHtml("<font color='#ff5555'>已完成(超时)</font>"));
                            }
                        }
                    } else {
                        oneRiderCompleteOrder(bean);
                    }
                } else {
                    oneRiderCompleteOrder(bean);
                }
            }
        }
    }

    /**
     * Picks the earnings amount. A part-time rider on a full-time new relay order sees
     * horseman_amount. On other relay orders a full-time rider sees one_money. A part-time rider
     * sees horseman_amount as ps_id, otherwise two_money. Both one_money and two_money fall back
     * to horseman_amount when order_distribution is null. Non-relay orders show horseman_amount,
     * and a relay order seen by a user of neither type leaves the text unchanged.
     */
    private void showRiderOrderIncome(OrderBean bean) {
        if (bean.isIs_relay() && OrderUtil.isPartTimeRider(userInfo) && OrderUtil.isFullTimeNewOrder(bean)) {
            tvEarnings.setText("¥" + bean.getHorseman_amount());
        } else {
            if (bean.isIs_relay()) {
                if (OrderUtil.isFullTimeRider(userInfo)) {
                    tvEarnings.setText("¥" + (bean.getOrder_distribution() != null ? bean.getOrder_distribution().getOne_money() : bean.getHorseman_amount()));
                } else if (OrderUtil.isPartTimeRider(userInfo)) {
                    if (bean.getPs_id() == userInfo.getUser_id()) {
                        tvEarnings.setText("¥" + bean.getHorseman_amount());
                    } else {
                        tvEarnings.setText("¥" + (bean.getOrder_distribution() != null ? bean.getOrder_distribution().getTwo_money() : bean.getHorseman_amount()));
                    }
                }
            } else {
                tvEarnings.setText("¥" + bean.getHorseman_amount());
            }
        }
    }

    /**
     * Marks a completed single-rider order as on time when confirm_time is at or before finishTime
     * or the computed deliveryTime, and as late otherwise.
     */
    private void oneRiderCompleteOrder(OrderBean bean) {
        long rushTime = OrderUtil.getTimeByString(bean.getRush_time());
        long confirmTime = OrderUtil.getTimeByString(bean.getConfirm_time());
        // readyTime is ensure_time plus the shop's sell_time minutes, converted with
        // getMinuteMills.
        long readyTime = OrderUtil.getTimeByString(bean.getEnsure_time()) + MyTimeUtil.getMinuteMills(bean.getOrder_shop().getSell_time());
        long finishTime;
        long deliveryTime;
        // For Wm orders, finishTime is finish_time and the deadline is the later of readyTime and
        // rushTime, plus the area's process_date minutes.
        if (OrderUtil.isWmOrder(bean)) {
            finishTime = OrderUtil.getTimeByString(bean.getFinish_time());
            deliveryTime = readyTime > rushTime ? readyTime + MyTimeUtil.getMinuteMills(bean.getArea().getProcess_date()) : MyTimeUtil.getMinuteMills(bean.getArea().getProcess_date()) + rushTime;
        } else {
            // For other orders, deliveryTime comes to the later of estimated_delivery and rushTime
            // plus process_date minutes. Example: rush 12:00, process_date 30 and estimated 12:20
            // give 12:30. A confirm at 12:25 then shows grey, and one at 12:40 shows red.
            finishTime = OrderUtil.getTimeByString(bean.getEstimated_delivery());
            deliveryTime = rushTime > finishTime ? (MyTimeUtil.getMinuteMills(bean.getArea().getProcess_date()) + rushTime) : ((finishTime - rushTime) > MyTimeUtil.getMinuteMills(bean.getArea().getProcess_date()) ? finishTime : MyTimeUtil.getMinuteMills(bean.getArea().getProcess_date()) + rushTime);
        }
        if (finishTime >= confirmTime) {
            tvTimeView.setText(Html.fromHtml("<font color='#999999'>已完成</font>"));
        } else {
            if (deliveryTime >= confirmTime) {
                tvTimeView.setText(Html.fromHtml("<font color='#999999'>已完成</font>"));
            } else {
                tvTimeView.setText(Html.fromHtml("<font color='#ff5555'>已完成(超时)</font>"));
            }
        }
    }

    /**
     * Fills the top row with the shop, except for a part-time rider on a relay order who is not
     * its ps_id. That rider sees the full-time rider from ps_info instead. A missing ps_info, and
     * every other case, falls back to showShopInfo.
     */
    private void showShopInfoOrPsInfo() {
        if (dataBean.isIs_relay()) {
            if (OrderUtil.isFullTimeRider(userInfo)) {
                showShopInfo();
            } else if (OrderUtil.isPartTimeRider(userInfo)) {
                if (dataBean.getPs_info() != null) {
                    if (dataBean.getPs_id() == userInfo.getUser_id()) {
                        showShopInfo();
                    } else {
                        // Relay view: a green marker and the first rider's name in the store-name
                        // slot. The address slot shows progress: before pickup, picking up or shop
                        // preparing; after pickup, relay done once is_connect is set, otherwise
                        // delivering.
                        tvStateOne.setText("接力");
                        tvStateOne.setBackgroundResource(R.mipmap.circle_creen);
                        tvStoreName.setText(dataBean.getPs_info().getRealname());
                        if (!OrderUtil.isTakeMeals(dataBean)) {
                            if (OrderUtil.isAppearedOrder(dataBean)) {
                                tvStoreAddress.setText("取货中");
                            } else {
                                tvStoreAddress.setText("商户出货中");
                            }
                        } else {
                            if (OrderUtil.isTakeMeals(dataBean)) {
                                if (dataBean.isIs_connect()) {
                                    tvStoreAddress.setText("接力成功");
                                } else {
                                    tvStoreAddress.setText("送货中");
                                }
                            } else {
                                if (OrderUtil.isCompletedOrder(dataBean)) {
                                    tvStoreAddress.setText("接力成功");
                                }
                            }
                        }
                    }
                } else {
                    showShopInfo();
                }
            } else {
                showShopInfo();
            }
        } else {
            showShopInfo();
        }
    }

    /**
     * Restores the yellow marker and the shop name and address, which undoes a relay view left
     * from an earlier bind.
     */
    private void showShopInfo() {
        tvStateOne.setText("");
        tvStateOne.setBackgroundResource(R.mipmap.circle_yellow);
        tvStoreName.setText(dataBean.getOrder_shop().getShop_name());
        tvStoreAddress.setText(dataBean.getOrder_shop().getAddr());
    }

    /**
     * Grab layout: the grab button and the timer line stay, and the other controls are hidden. The
     * wait text is worked out once at bind time and does not update until the next bind.
     */
    private void showRobOrder() {
        tvTimeView.stop();
        btButtonContent.setText("抢单");
        btButtonContent.setSelected(false);
        btButtonContent.setVisibility(View.VISIBLE);
        imgCallToCustomer.setVisibility(View.GONE);
        imgCallToStore.setVisibility(View.GONE);
        tvExpectTime.setVisibility(View.GONE);
        tvOrderCode.setVisibility(View.GONE);
        llHaveRelay.setVisibility(View.GONE);
        long payTime;
        // For a relay order that is no longer full-time new, the ps_id rider still sees how long
        // the customer has waited. Others see the full-time leg's progress instead. A picked-up
        // order whose is_connect is already set gets no new text.
        if (dataBean.isIs_relay() && !OrderUtil.isFullTimeNewOrder(dataBean)) {
            if (dataBean.getPs_id() == userInfo.getUser_id()) {
                rlOrderDetails.setVisibility(View.GONE);
                payTime = MyTimeUtil.getCurrentTimeMillis() - OrderUtil.getTimeByString(dataBean.getPay_time());
                tvTimeView.setText(Html.fromHtml("<font color='#999999'>顾客已等  </font>" + "<font color='#1fb49c'>" + OrderUtil.timeTransform(payTime) + "</font>"));
            } else {
                rlOrderDetails.setVisibility(View.GONE);
                tvTimeView.stop();
                if (!OrderUtil.isTakeMeals(dataBean)) {
                    if (OrderUtil.isAppearedOrder(dataBean)) {
                        tvTimeView.setText("全职取货中");
                    } else {
                        tvTimeView.setText("商户出货中");
                    }
                } else {
                    if (!dataBean.isIs_connect()) {
                        tvTimeView.setText("全职送货中");
                    }
                }
            }
        } else {
            rlOrderDetails.setVisibility(View.GONE);
            // The wait is the current time minus pay_time, formatted by OrderUtil.timeTransform.
            payTime = MyTimeUtil.getCurrentTimeMillis() - OrderUtil.getTimeByString(dataBean.getPay_time());
            tvTimeView.setText(Html.fromHtml("<font color='#999999'>顾客已等  </font>" + "<font color='#1fb49c'>" + OrderUtil.timeTransform(payTime) + "</font>"));
        }
    }

    /**
     * Starts the deadline countdown, then sets the controls by shipping_status. Values other than
     * 0 and 1 change nothing beyond the countdown.
     */
    @SuppressLint("ResourceAsColor")
    private void showAfterRobOrder() {
        // readyTime, ensure_time plus sell_time minutes, is the shipping deadline checked in case
        // 0.
        long readyTime = OrderUtil.getTimeByString(dataBean.getEnsure_time()) + MyTimeUtil.getMinuteMills(dataBean.getOrder_shop().getSell_time());
        showOrderDownTime();
        long overdueTime;
        switch (dataBean.getShipping_status()) {
            // 已抢未取货
            case 0:
                btButtonContent.setVisibility(View.VISIBLE);
                btButtonContent.setSelected(false);
                tvExpectTime.setVisibility(View.VISIBLE);
                // Once the shop has shipped, the line turns red if appeared_time came after
                // readyTime. Before shipping, it shows the overdue time once the current time
                // passes readyTime. Example: ensure 12:00 and sell_time 15 give 12:15, so at 12:20
                // it shows five minutes overdue. Before 12:15 it shows the expected time as HH:MM.
                if (OrderUtil.isAppearedOrder(dataBean)) {
                    tvExpectTime.setText("商家已出货");
                    if (OrderUtil.getTimeByString(dataBean.getAppeared_time()) > readyTime) {
                        tvExpectTime.setTextColor(context.getResources().getColor(R.color.theme_red));
                    } else {
                        tvExpectTime.setTextColor(context.getResources().getColor(R.color.theme_color));
                    }
                } else {
                    if (MyTimeUtil.getCurrentTimeMillis() > readyTime) {
                        overdueTime = MyTimeUtil.getCurrentTimeMillis() - readyTime;
                        tvExpectTime.setText("出货超时" + OrderUtil.timeTransform(overdueTime));
                        tvExpectTime.setTextColor(context.getResources().getColor(R.color.theme_red));
                    } else {
                        tvExpectTime.setText("预计出货 " + MyTimeUtil.getHHMM(readyTime));
                        tvExpectTime.setTextColor(context.getResources().getColor(R.color.text_color_light_black));
                    }
                }

                imgCallToCustomer.setVisibility(View.VISIBLE);
                imgCallToStore.setVisibility(View.VISIBLE);
                rlOrderDetails.setVisibility(View.GONE);

                // The ps_id rider on a relay order confirms pickup, and only a full-time rider
                // sees the order code, which is disabled here.
                if (dataBean.isIs_relay() && dataBean.getPs_id() == userInfo.getUser_id()) {
                    tvOrderCode.setVisibility(OrderUtil.isFullTimeRider(userInfo) ? View.VISIBLE : View.GONE);
                    llHaveRelay.setVisibility(View.GONE);
                    tvOrderCode.setEnabled(false);
                    tvOrderCode.setSelected(false);
                    btButtonContent.setText("确认取货");
                } else {
                    // 接力或者普通订单
                    if (dataBean.isIs_relay() && dataBean.getRelay_id() == userInfo.getUser_id()) {
                        // The relay_id rider cannot pick up. The main button is swapped for the
                        // cancel button, and the timer shows the full-time leg's status as static
                        // text.
                        tvOrderCode.setVisibility(View.GONE);
                        llHaveRelay.setVisibility(View.GONE);
                        tvTimeView.stop();
                        tvTimeView.setText(OrderUtil.isAppearedOrder(dataBean) ? "全职取货中" : "商户出货中");
                        btButtonContent.setVisibility(View.GONE);
                        btCancelOrder.setVisibility(View.VISIBLE);
                    } else {
                        tvOrderCode.setVisibility(View.GONE);
                        llHaveRelay.setVisibility(View.GONE);
                        btButtonContent.setText("确认取货");
                    }
                }
                break;
            // 已取货未送达
            case 1:
                rlOrderDetails.setVisibility(View.GONE);
                // A full-time rider on a relay order. On a part-time new order they deliver and
                // can tap the order code. Otherwise the relay row shows the partner from
                // relay_info, which this branch reads with no null check, so relay_info must be
                // set.
                if (dataBean.isIs_relay() && OrderUtil.isFullTimeRider(userInfo)) {
                    // 兼职新订单 但当前为全职骑手
                    if (OrderUtil.isPartTimeNewOrder(dataBean)) {
                        tvOrderCode.setSelected(true);
                        llHaveRelay.setVisibility(View.GONE);
                        tvOrderCode.setVisibility(View.VISIBLE);
                        tvOrderCode.setEnabled(true);
                        btButtonContent.setText("确认送达");
                        btButtonContent.setSelected(false);
                    } else {
                        llHaveRelay.setVisibility(View.VISIBLE);
                        tvOrderCode.setVisibility(View.GONE);
                        tvRelayName.setText(dataBean.getRelay_info().getRealname());

                        // Once connected, the button shows a label that onViewClicked does not
                        // match, so tapping it does nothing. The timer stops and shows grey or red
                        // by comparing relay_time with getYjRelayTime.
                        if (dataBean.isIs_connect()) {
                            tvRelayState.setText("配送中");
                            btButtonContent.setText("订单接力中");
                            btButtonContent.setSelected(true);

                            tvTimeView.stop();
                            long relayTime = OrderUtil.getTimeByString(dataBean.getRelay_time());
                            if (getYjRelayTime() >= relayTime) {
                                tvTimeView.setText(Html.fromHtml("<font color='#999999'>接力成功</font>"));
                            } else {
                                tvTimeView.setText(Html.fromHtml("<font color='#ff5555'>接力成功</font>"));
                            }
                        } else {
                            tvRelayState.setText("等待接力中");
                            btButtonContent.setText("确认交接");
                            btButtonContent.setSelected(false);
                        }
                    }
                } else if (dataBean.isIs_relay() && OrderUtil.isPartTimeRider(userInfo)) {
                    // The relay_id rider confirms the handover first and can confirm delivery only
                    // after is_connect is set. While waiting, the countdown is replaced by a
                    // static label.
                    if (dataBean.getRelay_id() == userInfo.getUser_id()) {
                        tvOrderCode.setVisibility(View.GONE);
                        llHaveRelay.setVisibility(View.GONE);

                        if (dataBean.isIs_connect()) {
                            btButtonContent.setText("确认送达");
                        } else {
                            btButtonContent.setText("确认交接");
                            tvTimeView.stop();
                            tvTimeView.setText("等待交接");
                        }
                        btButtonContent.setSelected(false);
                    } else {
                        tvOrderCode.setVisibility(View.GONE);
                        llHaveRelay.setVisibility(View.GONE);
                        btButtonContent.setText("确认送达");
                        btButtonContent.setSelected(false);
                    }
                } else {
                    tvOrderCode.setVisibility(View.GONE);
                    llHaveRelay.setVisibility(View.GONE);
                    btButtonContent.setText("确认送达");
                    btButtonContent.setSelected(false);
                }

                // Shared by every case-1 path: the main button and both call icons are visible,
                // and the expected-time line is hidden.
                btButtonContent.setVisibility(View.VISIBLE);
                tvExpectTime.setVisibility(View.GONE);
                imgCallToCustomer.setVisibility(View.VISIBLE);
                imgCallToStore.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the countdown rule. Full-time riders on relay orders use the area's full_time_delivery
     * allowance, part-time riders use the relay formula, and non-relay orders use process_date. A
     * relay order seen by a user of neither type starts no countdown.
     */
    private void showOrderDownTime() {
        long readyTime = OrderUtil.getTimeByString(dataBean.getEnsure_time()) + MyTimeUtil.getMinuteMills(dataBean.getOrder_shop().getSell_time());
        long rushTime = OrderUtil.getTimeByString(dataBean.getRush_time());
        if (dataBean.isIs_relay()) {
            if (OrderUtil.isFullTimeRider(userInfo)) {
                showFullTimeOrderTime(readyTime, rushTime, dataBean.getArea().getFull_time_delivery());
            } else if (OrderUtil.isPartTimeRider(userInfo)) {
                showPartTimeOrderTime(readyTime, rushTime);
            }
        } else {
            showFullTimeOrderTime(readyTime, rushTime, dataBean.getArea().getProcess_date());
        }
    }

    /**
     * 获取预计接力交接的时间
     */
    private long getYjRelayTime() {
        // Wm orders take the later of readyTime and rushTime plus full_time_delivery minutes.
        // Other orders take the later of estimated_delivery and rushTime plus that allowance.
        // showPartTimeOrderTime and getYjRelayConfirmTime repeat this formula, so any change must
        // be made in all three.
        long readyTime = OrderUtil.getTimeByString(dataBean.getEnsure_time()) + MyTimeUtil.getMinuteMills(dataBean.getOrder_shop().getSell_time());
        long rushTime = OrderUtil.getTimeByString(dataBean.getRush_time());
        long deliveryTime;
        long estimatedTime;
        if (OrderUtil.isWmOrder(dataBean)) {
            deliveryTime = readyTime > rushTime ? readyTime + MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) : MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) + rushTime;
        } else {
            estimatedTime = OrderUtil.getTimeByString(dataBean.getEstimated_delivery());
            deliveryTime = rushTime > estimatedTime ? MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) + rushTime : (estimatedTime - rushTime) > MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) ? estimatedTime : MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) + rushTime;
        }
        return deliveryTime;
    }

    /**
     * Counts down to the delivery deadline for processDate minutes. Wm orders count to the later
     * of readyTime and rushTime, plus processDate. Other orders count to estimated_delivery when
     * it falls more than processDate minutes after rushTime, otherwise to rushTime plus
     * processDate.
     */
    private void showFullTimeOrderTime(long readyTime, long rushTime, int processDate) {
        if (OrderUtil.isWmOrder(dataBean)) {
            if (readyTime > rushTime) {
                countdownTime(tvTimeView, readyTime + MyTimeUtil.getMinuteMills(processDate));
            } else {
                countdownTime(tvTimeView, rushTime + MyTimeUtil.getMinuteMills(processDate));
            }
        } else {
            long estimatedTime = OrderUtil.getTimeByString(dataBean.getEstimated_delivery());
            if (rushTime > estimatedTime) {
                countdownTime(tvTimeView, rushTime + MyTimeUtil.getMinuteMills(processDate));
            } else if (estimatedTime - rushTime > processDate * MyTimeUtil.getOneMinuteTimeMills()) {
                countdownTime(tvTimeView, estimatedTime);
            } else {
                countdownTime(tvTimeView, rushTime + MyTimeUtil.getMinuteMills(processDate));
            }
        }
    }

    /**
     * The part-time leg's deadline is the later of the full-time handover time and relay_time,
     * plus part_time_delivery minutes. Example: a handover of 12:30, relay_time 12:35 and
     * part_time_delivery 20 give 12:55.
     */
    private void showPartTimeOrderTime(long readyTime, long rushTime) {
        long relayTime = OrderUtil.getTimeByString(dataBean.getRelay_time());
        long deliveryTime;
        long estimatedTime;
        if (OrderUtil.isWmOrder(dataBean)) {
            deliveryTime = readyTime > rushTime ? readyTime + MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) : MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) + rushTime;
        } else {
            estimatedTime = OrderUtil.getTimeByString(dataBean.getEstimated_delivery());
            deliveryTime = rushTime > estimatedTime ? MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) + rushTime : (estimatedTime - rushTime) > MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) ? estimatedTime : MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) + rushTime;
        }
        if (deliveryTime > relayTime) {
            countdownTime(tvTimeView, deliveryTime + MyTimeUtil.getMinuteMills(dataBean.getArea().getPart_time_delivery()));
        } else {
            countdownTime(tvTimeView, relayTime + MyTimeUtil.getMinuteMills(dataBean.getArea().getPart_time_delivery()));
        }
    }

    /**
     * Returns the same deadline that showPartTimeOrderTime counts down to, so a completed relay
     * order's confirm_time can be judged against it.
     */
    private long getYjRelayConfirmTime() {
        long readyTime = OrderUtil.getTimeByString(dataBean.getEnsure_time()) + MyTimeUtil.getMinuteMills(dataBean.getOrder_shop().getSell_time());
        long rushTime = OrderUtil.getTimeByString(dataBean.getRush_time());
        long relayTime = OrderUtil.getTimeByString(dataBean.getRelay_time());

        long deliveryTime;
        long estimatedTime;
        if (OrderUtil.isWmOrder(dataBean)) {
            deliveryTime = readyTime > rushTime ? readyTime + MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) : MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) + rushTime;
        } else {
            estimatedTime = OrderUtil.getTimeByString(dataBean.getEstimated_delivery());
            deliveryTime = rushTime > estimatedTime ? MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) + rushTime : (estimatedTime - rushTime) > MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) ? estimatedTime : MyTimeUtil.getMinuteMills(dataBean.getArea().getFull_time_delivery()) + rushTime;
        }

        return (deliveryTime > relayTime) ? deliveryTime + MyTimeUtil.getMinuteMills(dataBean.getArea().getPart_time_delivery()) : relayTime + MyTimeUtil.getMinuteMills(dataBean.getArea().getPart_time_delivery());
    }

    /**
     * ButterKnife sends taps on these ids here, and each one passes the bound order to listener.
     */
    @OnClick({R.id.img_call_to_store, R.id.ll_root, R.id.img_call_to_customer, R.id.bt_button_content, R.id.tv_order_code, R.id.bt_cancel_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_call_to_customer:
                listener.callToCustomer(dataBean);
                break;
            case R.id.tv_order_code:
                listener.showQRCode(dataBean);
                break;
            case R.id.bt_cancel_order:
                listener.cancelOrder(dataBean);
                break;
            case R.id.img_call_to_store:
                // A part-time rider on a relay order reaches the store only as its ps_id with
                // ps_info present. In every other case that rider's call goes to the other rider.
                if (dataBean.isIs_relay() && OrderUtil.isPartTimeRider(userInfo)) {
                    if (dataBean.getPs_info() != null && dataBean.getPs_id() == userInfo.getUser_id()) {
                        listener.callToStore(dataBean);
                    } else {
                        listener.callToRider(dataBean);
                    }
                } else {
                    listener.callToStore(dataBean);
                }
                break;
            case R.id.ll_root:
                listener.skipToOrderDetails(dataBean);
                break;
            case R.id.bt_button_content:
                // Dispatches on the button's current label, so the labels set in showRobOrder and
                // showAfterRobOrder are also the action keys. A renamed label must change in both
                // places, and a label with no case does nothing.
                switch (MyTextUtil.getValueByTextView(btButtonContent)) {
                    case "确认取货":
                        listener.pickUpGoods(dataBean);
                        break;
                    case "确认送达":
                        listener.confirmDelivery(dataBean);
                        break;
                    case "抢单":
                        listener.robOrder(dataBean);
                        break;
                    case "确认交接":
                        listener.confirmConnect(dataBean);
                        break;
                }
                break;
        }
    }

    /**
     * Starts tvTimeView in mode 1 with the time left if end has not passed, otherwise in mode 2
     * with the time since end. Example: with end 12:30, both 12:20 and 12:40 pass ten minutes, in
     * modes 1 and 2.
     */
    private void countdownTime(TimeView mTimeView, long end) {
        if (MyTimeUtil.getCurrentTimeMillis() <= end) {
            mTimeView.start((end - MyTimeUtil.getCurrentTimeMillis()), 1);
        } else {
            mTimeView.start((MyTimeUtil.getCurrentTimeMillis() - end), 2);
        }
    }

    /**
     * Callbacks supplied by the owner, each receiving the order bound to the tapped row.
     * callToRider is reached only from the store icon, and confirmConnect only from the handover
     * label.
     */
    public interface AdapterListener {
        void showQRCode(OrderBean dataBean);

        void callToCustomer(OrderBean dataBean);

        void skipToOrderDetails(OrderBean dataBean);

        void robOrder(OrderBean dataBean);

        void pickUpGoods(OrderBean dataBean);

        void confirmDelivery(OrderBean dataBean);

        void cancelOrder(OrderBean dataBean);

        void callToRider(OrderBean dataBean);

        void callToStore(OrderBean dataBean);

        void confirmConnect(OrderBean dataBean);
    }
}
