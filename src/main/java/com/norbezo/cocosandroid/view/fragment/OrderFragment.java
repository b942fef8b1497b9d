/*
 * Runs the rider's order screen. A list of OrderBean rows is loaded one page at a time under
 * request code 1 and filtered by type, dormitory, group and keyword; each filter change goes
 * through onRefresh back to page 1. Responses come back to dataBack by request code. The list
 * reloads after row actions, after returns from the details or scan screens, and on EventBus
 * events. While the rider is working and the screen is not history, a handler checks every 30
 * seconds for orders newer than the last first-page load of new orders.
 */
package com.norbezo.cocosandroid.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.GroupBean;
import com.norbezo.cocosandroid.mode.bean.OrderBean;
import com.norbezo.cocosandroid.mode.bean.UserInfo;
import com.norbezo.cocosandroid.mode.utils.EventBusUtil;
import com.norbezo.cocosandroid.mode.utils.MyGsonUtil;
import com.norbezo.cocosandroid.mode.utils.MyTextUtil;
import com.norbezo.cocosandroid.mode.utils.MyTimeUtil;
import com.norbezo.cocosandroid.mode.utils.OrderUtil;
import com.norbezo.cocosandroid.mode.utils.PreferencesHelper;
import com.norbezo.cocosandroid.mode.utils.SkipUtil;
import com.norbezo.cocosandroid.mode.utils.Tools;
import com.norbezo.cocosandroid.presenter.net.HttpClient;
import com.norbezo.cocosandroid.view.activity.OrderDetailsNewActivity;
import com.norbezo.cocosandroid.view.activity.QRScanActivity;
import com.norbezo.cocosandroid.view.adapter.OrderAdapter;
import com.norbezo.cocosandroid.view.dialog.CallPhoneDialog;
import com.norbezo.cocosandroid.view.dialog.CommonDialog;
import com.norbezo.cocosandroid.view.viewholder.OrderViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import ezy.ui.layout.LoadingLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The orders: tabs of new orders, orders to pick up and orders on the way, filtered by dormitory,
 * group and search text, with the row actions. Given ORDER_TYPE it shows that one list alone (the
 * history). While the rider works it looks for new orders every NEW_ORDER_PERIOD: with auto
 * refresh on it reloads the new orders, else it shows how many came.
 */
@SuppressLint("SetTextI18n")
public class OrderFragment extends BaseFragment implements OrderViewHolder.AdapterListener, CallPhoneDialog.DialogClickListener {
    /**
     * Argument key for the list type: 1 to 3 match the tabs, and 4 shows the history list alone.
     */
    public static final String ORDER_TYPE = "order_type";
    public static final int TYPE_NEW = 1;
    public static final int TYPE_HISTORY = 4;
    /**
     * 30 s between two new-order count checks.
     */
    private static final long NEW_ORDER_PERIOD = 30 * 1000L;
    /**
     * Request codes for screens started from here; onActivityResult reloads the list after either
     * one returns RESULT_OK.
     */
    private static final int REQUEST_DETAILS = 1;
    private static final int REQUEST_SCAN = 2;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.lv_data)
    RecyclerView lvData;
    @BindView(R.id.rbt_all_ss)
    RadioButton rbtAllSs;
    @BindView(R.id.rbt_boy_ss)
    RadioButton rbtBoySs;
    @BindView(R.id.rbt_girl_ss)
    RadioButton rbtGirlSs;
    @BindView(R.id.tv_new_order_come)
    TextView tvNewOrderCount;
    @BindView(R.id.ll_new_order_come)
    LinearLayout llNewOrderCome;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_noWork)
    LinearLayout llNoWork;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.img_dorm_type)
    ImageView imgDormType;
    @BindView(R.id.tv_dorm_type)
    TextView tvDormType;
    @BindView(R.id.tv_group_type)
    TextView tvGroupType;
    @BindView(R.id.ll_sx)
    LinearLayout llSx;
    @BindView(R.id.image_menu)
    ImageView imgMenu;

    /**
     * Shared with the adapter, so it is only cleared and filled in place, never replaced, and each
     * change is followed by notifyDataSetChanged.
     */
    private final List<OrderBean> orderList = new ArrayList<>();
    private final Handler handler = new Handler();
    private final Runnable newOrderCheck = this::checkNewOrders;
    /**
     * Empty until the group response (code 4) replaces it, so until then the group picker offers
     * only 全部分组.
     */
    private List<GroupBean> groupList = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * The list shown and sent with each list request: tab position plus one (1 new, 2 to pick up,
     * 3 on the way), or 4 for history.
     */
    private int type = TYPE_NEW;
    /**
     * 1-based page of the list: onRefresh sets it to 1, onLoadMore adds one, and a failed later
     * page steps it back.
     */
    private int page = 1;
    /**
     * 0, 1 or 2 from the three radio buttons, 0 coming from rbtAllSs; sent with both list and
     * count requests.
     */
    private int dorm;
    /**
     * 0 for all groups, otherwise the id of the GroupBean picked in the group dialog.
     */
    private int groupId;
    /**
     * Read from the search box only when the search icon is tapped, so typing alone does not
     * change the list.
     */
    private String keyword = "";
    /**
     * Formatted clock time of the last first-page load of new orders, sent with each new-order
     * count check; it stays empty until that load runs.
     */
    private String lastLoadTime = "";
    /**
     * The last order action sent under request code 2; dataBack compares it with confirm_time to
     * choose between posting event 10002 and reloading.
     */
    private String buttonType;

    public static OrderFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ORDER_TYPE, type);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isHistory() {
        return type == TYPE_HISTORY;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView, so each view has exactly one
        // registration.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            type = getArguments().getInt(ORDER_TYPE, TYPE_NEW);
        }
        adapter = new OrderAdapter(getMContext(), orderList, this);
        lvData.setLayoutManager(new LinearLayoutManager(getMContext()));
        lvData.setAdapter(adapter);
        loading.setEmpty(R.layout.no_data_layout);
        // History shows a single list, so the tabs and the menu button's parent are hidden.
        if (isHistory()) {
            tabLayout.setVisibility(View.GONE);
            ((View) imgMenu.getParent()).setVisibility(View.GONE);
        }
        // Tabs are added before initListener registers the tab listener, so selecting the first
        // tab here starts no load. Positions 0 to 2 map to types 1 to 3.
        for (String title : new String[]{"新订单", "待取货", "配送中"}) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    @Override
    public void initData() {
        HttpClient.getInstance(getMContext()).getGroupList(this, 4);
        // With no saved user nothing loads now; event 10001 calls showWorkState later.
        if (getUserInfo() != null) {
            showWorkState();
        }
    }

    @Override
    public void initListener() {
        setOnRefreshListener(refresh);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Example: the 配送中 tab is position 2, which gives type 3, and the list reloads
                // from page 1.
                type = tab.getPosition() + 1;
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        rbtAllSs.setOnClickListener(v -> selectDorm(0, rbtAllSs));
        rbtBoySs.setOnClickListener(v -> selectDorm(1, rbtBoySs));
        rbtGirlSs.setOnClickListener(v -> selectDorm(2, rbtGirlSs));
    }

    /**
     * Shows the chosen button's label, closes the dormitory panel and reloads from page 1.
     */
    private void selectDorm(int dorm, RadioButton button) {
        this.dorm = dorm;
        tvDormType.setText(button.getText());
        llSx.setVisibility(View.GONE);
        onRefresh();
    }

    /** Resting shows the rest view; working loads the list and looks for new orders. */
    private void showWorkState() {
        // History is always shown; the other types only when work_status is 1, otherwise the rest
        // view covers the list.
        boolean working = isHistory() || getUserInfo().getWork_status() == 1;
        llNoWork.setVisibility(working ? View.GONE : View.VISIBLE);
        // Cleared first so that repeated calls, one per 10001 event, leave at most one check
        // queued, and none while the rider is resting.
        handler.removeCallbacks(newOrderCheck);
        if (working) {
            onRefresh();
            if (!isHistory()) {
                handler.postDelayed(newOrderCheck, NEW_ORDER_PERIOD);
            }
        }
    }

    /**
     * Sends the count request (code 3) and queues itself again after 30 s. Removing first keeps a
     * single chain when event 10004 calls it early.
     */
    private void checkNewOrders() {
        HttpClient.getInstance(getMContext()).getNewOrderCount(lastLoadTime, dorm, groupId, this, 3);
        handler.removeCallbacks(newOrderCheck);
        handler.postDelayed(newOrderCheck, NEW_ORDER_PERIOD);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        page = 1;
        getOrders();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        page++;
        getOrders();
    }

    private void getOrders() {
        // Only a first page of new orders resets the reference time and hides the new-order
        // banner; later pages and other tabs keep both.
        if (type == TYPE_NEW && page == 1) {
            lastLoadTime = new SimpleDateFormat(OrderUtil.TIME_FORMAT, Locale.CHINA).format(new Date(MyTimeUtil.getCurrentTimeMillis()));
            llNewOrderCome.setVisibility(View.GONE);
        }
        // Request code 1: dataBack clears the list for page 1 and appends to it otherwise.
        HttpClient.getInstance(getMContext()).getOrderList(type, page, dorm, groupId, keyword, this, 1);
    }

    @OnClick({R.id.ll_new_order_come, R.id.image_menu, R.id.img_scan, R.id.img_search, R.id.tv_start_work,
            R.id.ll_select_dorm, R.id.ll_select_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_new_order_come:
                // On another tab, selecting tab 0 fires onTabSelected, which sets type 1 and
                // reloads.
                if (type == TYPE_NEW) {
                    onRefresh();
                } else {
                    tabLayout.getTabAt(0).select();
                }
                break;
            case R.id.image_menu:
                ((DrawerLayout) getMActivity().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
                break;
            case R.id.img_scan:
                // The scanner starts only once camera permission is granted.
                new RxPermissions(getMActivity()).request(Manifest.permission.CAMERA).subscribe(granted -> {
                    if (granted) {
                        SkipUtil.getInstance(getMContext()).startNewActivityForResult(this, QRScanActivity.class, null, REQUEST_SCAN);
                    } else {
                        showInfo("请允许相机权限");
                    }
                });
                break;
            case R.id.img_search:
                keyword = MyTextUtil.getValueByTextView(editSearch);
                onRefresh();
                break;
            case R.id.tv_start_work:
                // Request code 5; on success event 10002 is posted.
                HttpClient.getInstance(getMContext()).startWork(1, this, 5);
                break;
            case R.id.ll_select_dorm:
                llSx.setVisibility(llSx.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ll_select_group:
                // Index 0 is all groups and index i + 1 is groupList item i. With two groups,
                // picking which = 2 sets groupId to the second group's id.
                String[] names = new String[groupList.size() + 1];
                names[0] = "全部分组";
                for (int i = 0; i < groupList.size(); i++) {
                    names[i + 1] = groupList.get(i).getName();
                }
                new AlertDialog.Builder(getMContext()).setItems(names, (dialog, which) -> {
                    groupId = which == 0 ? 0 : groupList.get(which - 1).getId();
                    tvGroupType.setText(names[which]);
                    onRefresh();
                }).show();
                break;
        }
    }

    /**
     * 1 the list, 2 an order action, 3 the number of new orders, 4 the groups, 5 start work.
     */
    @Override
    public void dataBack(Object data, int requestCode) {
        super.dataBack(data, requestCode);
        switch (requestCode) {
            case 1:
                // Page 1 replaces the rows and later pages append, so an empty page on load-more
                // leaves the rows as they were.
                List<OrderBean> list = MyGsonUtil.getBeanListByData(data, new TypeToken<List<OrderBean>>() {
                });
                if (page == 1) {
                    orderList.clear();
                }
                orderList.addAll(list);
                adapter.notifyDataSetChanged();
                // Passes false when there are no rows at all.
                Tools.showLoading(loading, orderList.size() > 0);
                break;
            case 2:
                showInfo("操作成功");
                // A delivery posts event 10002 instead of reloading directly; pick up, cancel,
                // hand over and grabbing an order reload here.
                if ("confirm_time".equals(buttonType)) {
                    new EventBusUtil<Boolean>().post(10002, true);
                } else {
                    onRefresh();
                }
                break;
            case 3:
                // data is read as the decimal string of the count.
                int count = Integer.parseInt(String.valueOf(data));
                if (count > 0) {
                    // With auto refresh on, new orders reload only the new-order tab and no banner
                    // shows. With it off, the banner shows the count on any tab.
                    if (PreferencesHelper.getInstance().isAutoRefresh()) {
                        if (type == TYPE_NEW) {
                            onRefresh();
                        }
                    } else {
                        tvNewOrderCount.setText("有" + count + "个新订单，点击刷新");
                        llNewOrderCome.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 4:
                groupList = MyGsonUtil.getBeanListByJson(data, new TypeToken<List<GroupBean>>() {
                });
                break;
            case 5:
                new EventBusUtil<Boolean>().post(10002, true);
                break;
        }
    }

    /** A refused page is asked for again by the next load-more. */
    @Override
    public void failBack(Object msg, int requestCode) {
        super.failBack(msg, requestCode);
        // Example: loading page 3 fails, page goes back to 2, and the next load-more asks for 3
        // again. A failed page 1 stays 1.
        if (requestCode == 1 && page > 1) {
            page--;
        }
    }

    @Override
    public void finishBack() {
        super.finishBack();
        // Ends both the pull-to-refresh and the load-more animation, whichever one started the
        // request.
        setRefreshComplete(refresh);
    }

    /** 10001 the user was reloaded, 10002 reload, 10004 the auto refresh setting changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventBusUtil.Message msg) {
        switch (msg.getType()) {
            case 10001:
                showWorkState();
                break;
            case 10002:
                onRefresh();
                break;
            case 10004:
                // Checks at once only while the list is shown for a working rider outside history;
                // checkNewOrders then restarts the 30 s cycle.
                if (llNoWork.getVisibility() == View.GONE && !isHistory()) {
                    checkNewOrders();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled returns leave the list as it is.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_DETAILS || requestCode == REQUEST_SCAN)) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // The handler is not tied to the view, so its queued check is removed here; otherwise it
        // would keep sending requests for a view that is gone.
        handler.removeCallbacks(newOrderCheck);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_order;
    }

    @Override
    public void showQRCode(OrderBean dataBean) {
        ImageView imageView = new ImageView(getMContext());
        // The code holds the order number behind a fixed prefix and is drawn at 400 by 400.
        imageView.setImageBitmap(CodeUtils.createImage("disubang_=" + dataBean.getOrder_sn(), 400, 400, null));
        new AlertDialog.Builder(getMContext()).setTitle("交接二维码").setView(imageView).show();
    }

    @Override
    public void callToCustomer(OrderBean dataBean) {
        callPhone(dataBean.getMobile(), "是否拨打顾客电话");
    }

    @Override
    public void skipToOrderDetails(OrderBean dataBean) {
        SkipUtil.getInstance(getMContext()).startNewActivityForResult(this, OrderDetailsNewActivity.class, dataBean, REQUEST_DETAILS);
    }

    /** The first leg of a new order, else the relay leg. */
    @Override
    public void robOrder(OrderBean dataBean) {
        // Example: a relay order that OrderUtil.isFullTimeNewOrder rejects asks for leg two. A
        // non-relay order, or a relay order it accepts, asks for leg one.
        String leg = dataBean.isIs_relay() && !OrderUtil.isFullTimeNewOrder(dataBean) ? "two" : "one";
        // Cleared so that a successful grab reloads the list in dataBack.
        buttonType = null;
        HttpClient.getInstance(getMContext()).relayScrambleOrder(dataBean.getOrder_id(), leg, this, 2);
    }

    @Override
    public void pickUpGoods(OrderBean dataBean) {
        showCommonDialog(dataBean, "是否确认取货", 1);
    }

    @Override
    public void confirmDelivery(OrderBean dataBean) {
        showCommonDialog(dataBean, "是否确认送达", 2);
    }

    @Override
    public void cancelOrder(OrderBean dataBean) {
        showCommonDialog(dataBean, "是否取消该订单", 3);
    }

    @Override
    public void confirmConnect(OrderBean dataBean) {
        showCommonDialog(dataBean, "是否确认交接", 4);
    }

    @Override
    public void callToRider(OrderBean dataBean) {
        callPhone(dataBean.getPs_info().getMobile(), "是否拨打全职配送电话");
    }

    @Override
    public void callToStore(OrderBean dataBean) {
        callPhone(dataBean.getOrder_shop().getMobile(), "是否拨打商家电话");
    }

    /**
     * action comes back as order in dialogSure, which uses it to pick the request; the OrderBean
     * comes back as data.
     */
    private void showCommonDialog(OrderBean order, String title, int action) {
        CommonDialog commonDialog = new CommonDialog(getMContext());
        commonDialog.setData(order);
        commonDialog.setTitle(title);
        commonDialog.setOrder(action);
        commonDialog.setDialogClickListener(this);
        commonDialog.show();
    }

    /** 1 pick up, 2 deliver, 3 cancel (the order, or the relay for its relay rider), 4 hand over. */
    @Override
    public void dialogSure(Object data, int order) {
        super.dialogSure(data, order);
        // data is the OrderBean given in showCommonDialog, the only place this fragment is set as
        // a CommonDialog listener.
        OrderBean orderBean = (OrderBean) data;
        UserInfo userInfo = getUserInfo();
        HttpClient httpClient = HttpClient.getInstance(getMContext());
        switch (order) {
            case 1:
                // take_time and confirm_time go to the same request; only confirm_time changes
                // what dataBack does on success.
                buttonType = "take_time";
                httpClient.takeDelivery(orderBean.getOrder_id(), buttonType, this, 2);
                break;
            case 2:
                buttonType = "confirm_time";
                httpClient.takeDelivery(orderBean.getOrder_id(), buttonType, this, 2);
                break;
            case 3:
                buttonType = null;
                // The order's own rider cancels the order and its relay rider cancels the relay;
                // for anyone else nothing is sent.
                if (orderBean.getPs_id() == userInfo.getUser_id()) {
                    httpClient.riderCancelOrder(orderBean.getOrder_id(), this, 2);
                } else if (orderBean.getRelay_id() == userInfo.getUser_id()) {
                    httpClient.cancelConnect(orderBean.getOrder_id(), this, 2);
                }
                break;
            case 4:
                buttonType = null;
                httpClient.confirmOrderRelay(orderBean.getOrder_id(), this, 2);
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void callPhone(String phone, String title) {
        // Permission is asked on every call, and the dialog opens only when it is granted.
        new RxPermissions(getMActivity()).request(Manifest.permission.CALL_PHONE).subscribe(granted -> {
            if (granted) {
                CallPhoneDialog dialog = new CallPhoneDialog(getMContext());
                dialog.setTitle(title);
                dialog.setPhoneNumber(phone);
                dialog.setDialogClickListener(this);
                dialog.show();
            } else {
                showInfo("请允许拨打电话的权限");
            }
        });
    }

    @Override
    public void startCallPhone(String phone) {
        // Reached from CallPhoneDialog's 确定, with the number that dialog showed.
        Tools.startCall(getMContext(), phone);
    }
}
