/*
 * Runs the rider home screen. It shows the profile, balance and monthly delivery figures, the duty
 * clock-in area and a scrolling notice board, and it lets the rider toggle working and
 * auto-refresh, change the avatar and open other screens. Each HttpClient request passes this
 * fragment and an integer code, and dataBack handles the reply under that code. Some replies start
 * further requests: 4 leads to 8, 5 and 7 reload data, and a gallery result goes through 2 then 3.
 * The homeData, headImage and noticeList fields carry state between replies and clicks. initView
 * registers on EventBus and onDestroy unregisters it, so those two calls must stay paired.
 */
package com.norbezo.cocosandroid.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.base.BaseApi;
import com.norbezo.cocosandroid.mode.bean.HomeData;
import com.norbezo.cocosandroid.mode.bean.HomeNotice;
import com.norbezo.cocosandroid.mode.bean.InvitationBean;
import com.norbezo.cocosandroid.mode.bean.UserInfo;
import com.norbezo.cocosandroid.mode.utils.EventBusUtil;
import com.norbezo.cocosandroid.mode.utils.ImageUtil;
import com.norbezo.cocosandroid.mode.utils.MyActivityGroup;
import com.norbezo.cocosandroid.mode.utils.MyGsonUtil;
import com.norbezo.cocosandroid.mode.utils.MyTextUtil;
import com.norbezo.cocosandroid.mode.utils.PictureSelectorUtil;
import com.norbezo.cocosandroid.mode.utils.PreferencesHelper;
import com.norbezo.cocosandroid.mode.utils.SkipUtil;
import com.norbezo.cocosandroid.mode.utils.Tools;
import com.norbezo.cocosandroid.presenter.net.HttpClient;
import com.norbezo.cocosandroid.view.activity.BindAccountActivity;
import com.norbezo.cocosandroid.view.activity.ComplaintsActivity;
import com.norbezo.cocosandroid.view.activity.DeliveryStatisticsActivity;
import com.norbezo.cocosandroid.view.activity.HistoryOrderActivity;
import com.norbezo.cocosandroid.view.activity.MyWalletActivity;
import com.norbezo.cocosandroid.view.activity.PrivacyProtocolActivity;
import com.norbezo.cocosandroid.view.activity.QRScanActivity;
import com.norbezo.cocosandroid.view.activity.ShareWebActivity;
import com.norbezo.cocosandroid.view.activity.WebContentActivity;
import com.norbezo.cocosandroid.view.dialog.CallPhoneDialog;
import com.norbezo.cocosandroid.view.dialog.CommonDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sunsky.marqueeview.MarqueeView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several labels are built by string concatenation, such as rate + "%" and "¥" + balance, so the
 * lint warning for concatenated setText is suppressed for the whole class.
 */
@SuppressLint("SetTextI18n")
public class HomeFragment extends BaseFragment implements CallPhoneDialog.DialogClickListener {
    @BindView(R.id.img_head)//配送员头像
            ImageView imgHead;
    @BindView(R.id.tv_rider_name)//配送员姓名
            TextView tvRiderName;
    @BindView(R.id.tv_rider_type)//配送员类型
            TextView tvRiderType;
    @BindView(R.id.tv_my_balance)//我的余额
            TextView tvMyBalance;
    @BindView(R.id.tv_work_status)//工作状态
            TextView tvWorkStatus;
    @BindView(R.id.tv_work_switch)//工作开关
            TextView tvWorkSwitch;
    /**
     * Despite the id, reply code 1 fills this view from getOrder_month().getTotal_number().
     */
    @BindView(R.id.tv_today_order_count)//本月订单统计
            TextView tvTodayOrderCount;
    @BindView(R.id.tv_average_use_time)//平均配送时间
            TextView tvAverageUseTime;
    @BindView(R.id.tv_accuracy_rate)//准时率
            TextView tvAccuracyRate;
    @BindView(R.id.rl_sign)
    RelativeLayout rlSign;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_sign_time)
    TextView tvSignTime;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.tv_zb_set)
    TextView tvZbSet;
    @BindView(R.id.tv_bind_zfb)
    TextView tvBindZfb;
    @BindView(R.id.tv_history_order)
    TextView tvHistoryOrder;
    @BindView(R.id.tv_send_statistics)
    TextView tvSendStatistics;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.rl_news)
    RelativeLayout rlNews;
    @BindView(R.id.tv_refresh_status)
    TextView tvRefreshStatus;
    @BindView(R.id.cb_refresh_state)
    CheckBox cbRefreshState;
    @BindView(R.id.cb_work_state)
    CheckBox cbWorkState;
    @BindView(R.id.rl_invite)
    RelativeLayout rlInvite;
    @BindView(R.id.rl_my_wallet)
    TextView rlMyWallet;

    /**
     * Image URL taken from the upload reply (code 2) and written into the stored user at code 3.
     */
    private String headImage;
    /**
     * Replaced by each code 6 reply. The notice click handlers read this field when clicked, not
     * when built, so they see the newest list.
     */
    private List<HomeNotice> noticeList;
    /**
     * The last parsed code 1 reply, which the clock-in click reads to tell whether the rider is
     * already checked in.
     */
    private HomeData homeData;

    @Override
    public void initView() {
        // Subscribes event(...) to messages of type 10002. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Starts the list empty so it is non-null before the first code 6 reply arrives.
        noticeList = new ArrayList<>();
        getHomeData();
        // The code 9 reply shows or hides the duty-settings entry. It is requested only once here,
        // not on pull-to-refresh.
        HttpClient.getInstance(getMContext()).haveZhiBanSet(this, 9);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Only pull-down refresh is used. Each refresh ends through finishBack.
        refresh.setEnableLoadMore(false);
        setOnRefreshListener(refresh);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Re-issues the three screen requests. The duty-settings check (code 9) is not repeated.
        getHomeData();
    }

    /**
     * Three independent requests with codes 1, 4 and 6. Their replies may come back in any order,
     * because each one updates only its own views.
     */
    private void getHomeData() {
        HttpClient.getInstance(getContext()).getHomeData(HomeFragment.this, 1);
        HttpClient.getInstance(getContext()).getUserInfo(HomeFragment.this, 4);
        HttpClient.getInstance(getContext()).getRiderNotice(this, 6);
    }

    @OnClick({R.id.tv_yinsi, R.id.tv_call_phone, R.id.tv_work_switch, R.id.rl_scan_code, R.id.rl_sign, R.id.rl_my_wallet,
            R.id.tv_history_order, R.id.tv_send_statistics, R.id.tv_bind_zfb, R.id.tv_exit, R.id.img_head, R.id.cb_work_state,
            R.id.cb_refresh_state, R.id.rl_news, R.id.tv_complaints, R.id.rl_invite, R.id.tv_zb_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_refresh_state://自动刷新开关
                // The flag is stored as the string "1" or "0". showRefreshSwitch then reads it
                // back through isAutoRefresh, so the checkbox and label reflect the stored value.
                if (cbRefreshState.isChecked()){
                    PreferencesHelper.getInstance().saveAutoRefreshState("1");
                }else {
                    PreferencesHelper.getInstance().saveAutoRefreshState("0");
                }
                showRefreshSwitch();
                // Notifies other subscribers with message type 10004 that the auto-refresh setting
                // changed.
                new EventBusUtil<>().post(10004,true);
                break;
            case R.id.cb_work_state:
                // By the time the click fires, the checkbox has already toggled, so isChecked is
                // the state the rider wants: 1 starts work and 0 stops it. The reply arrives as
                // code 5.
                if (cbWorkState.isChecked()){
                    HttpClient.getInstance(getMContext()).startWork(1,this,5);
                }else {
                    HttpClient.getInstance(getMContext()).startWork(0,this,5);
                }
                break;
            case R.id.rl_invite:
                SkipUtil.getInstance(getMContext()).startNewActivity(ShareWebActivity.class);
                break;
            case R.id.img_head:
                // The picked image comes back through onActivityResult.
                PictureSelectorUtil.getInstance(this).openGallery(1, true);
                break;
            case R.id.rl_my_wallet:
                SkipUtil.getInstance(getContext()).startNewActivity(
                        MyWalletActivity.class);
                break;
            case R.id.rl_scan_code:
                // The permission request is asynchronous. The scan screen opens only inside the
                // callback, and only if the camera permission was granted.
                RxPermissions rxPermissions = new RxPermissions(getMActivity());
                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                SkipUtil.getInstance(getContext()).startNewActivity(
                                        QRScanActivity.class);
                            } else {
                                showInfo("请允许相机权限");
                            }
                        });
                break;
            case R.id.tv_call_phone:
                RxPermissions rxPermissions1 = new RxPermissions(getActivity());
                rxPermissions1
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(getContext());
                                callPhoneDialog.setTitle(getString(R.string.call_phone_or_not));
                                callPhoneDialog.setPhoneNumber("12345678900");
                                callPhoneDialog.setDialogClickListener(this);
                                callPhoneDialog.show();
                            } else {
                                showInfo("请允许拨打电话的权限");
                            }
                        });

                break;
            case R.id.rl_sign://打卡
                // Refuses a second clock-in when the last home data says the rider is already
                // checked in. Otherwise the code 7 reply reloads home data.
                if (homeData.isIs_check_in_time()) {
                    showInfo("您已经打过卡了");
                    return;
                }
                HttpClient.getInstance(getContext()).riderSign(HomeFragment.this, 7);

                break;
            case R.id.tv_work_switch:
                // The button's current label decides the action. These labels are set by
                // initUserInfo and by the code 5 reply. If the text matches neither string
                // resource, nothing is sent.
                if (MyTextUtil.getValueByTextView(tvWorkSwitch).equals(getString(R.string.start_work))) {
                    HttpClient.getInstance(getMContext()).startWork(1, HomeFragment.this, 5
                    );
                } else if (MyTextUtil.getValueByTextView(tvWorkSwitch).equals(getString(R.string.end_work))) {
                    HttpClient.getInstance(getMContext()).startWork(0, HomeFragment.this, 5
                    );
                }
                break;
            case R.id.tv_bind_zfb://绑定支付宝
                SkipUtil.getInstance(getContext()).startNewActivity(
                        BindAccountActivity.class);
                break;
            case R.id.tv_complaints:
                SkipUtil.getInstance(getContext()).startNewActivity(
                        ComplaintsActivity.class);
                break;
            case R.id.tv_exit:
                CommonDialog commonDialog = new CommonDialog(getContext());
                commonDialog.setTitle(getString(R.string.quit_app_ornot));
                commonDialog.setDialogClickListener(this);
                commonDialog.show();
                break;
            case R.id.tv_history_order:
                SkipUtil.getInstance(getContext()).startNewActivity(
                        HistoryOrderActivity.class);
                break;
            case R.id.tv_send_statistics:
                SkipUtil.getInstance(getContext()).startNewActivity(
                        DeliveryStatisticsActivity.class);
                break;
            case R.id.tv_yinsi:
                SkipUtil.getInstance(getContext()).startNewActivity(
                        PrivacyProtocolActivity.class);
                break;
            case R.id.tv_zb_set:
                // The URL needs the stored user id. For user id 42 it becomes the base image URL
                // followed by "mobile/ClockIn/index?user_id=42".
                if (getUserInfo() == null) {
                    return;
                }
                String url = BaseApi.getBaseImageUrl() + "mobile/ClockIn/index?user_id=" + getUserInfo().getUser_id();
                SkipUtil.getInstance(getMContext()).startNewActivityWithTwoData(WebContentActivity.class, "值班设置", url);
                break;
        }

    }

    @Override
    public void dialogSure() {
        super.dialogSure();
        // Called when the exit confirmation in CommonDialog is accepted.
        MyActivityGroup.exitLogin(getActivity());
    }

    @Override
    public void dataBack(Object result, int code) {
        super.dataBack(result, code);
        switch (code) {
            case 1:
                // Code 1 is the home statistics and the clock-in state.
                homeData = MyGsonUtil.getBeanByJson(result, HomeData.class);
                if (homeData == null) {
                    return;
                }
                tvTodayOrderCount.setText(String.valueOf(homeData.getOrder_month().getTotal_number()));
                tvAverageUseTime.setText(String.valueOf(homeData.getAverage_minute()));
                tvAccuracyRate.setText(homeData.getRate() + "%");
                // When is_show is 0 the clock-in block is hidden. Otherwise it shows "已打卡" with
                // the time bucket if already checked in, or "值班打卡" with the check-in time if not.
                if (homeData.getIs_show() == 0) {
                    rlSign.setVisibility(View.GONE);
                } else {
                    rlSign.setVisibility(View.VISIBLE);
                    if (homeData.isIs_check_in_time()) {
                        tvSign.setText("已打卡");
                        tvSignTime.setText(homeData.getTime_bucket());
                    } else {
                        tvSign.setText("值班打卡");
                        tvSignTime.setText(homeData.getCheck_in_time());
                    }

                }
                break;
            case 2:
                // Code 2 is the image upload reply. Only the first returned URL is used, and an
                // empty or missing list ends the avatar chain here.
                List<String> list = MyGsonUtil.getBeanListByJson(result, new TypeToken<List<String>>() {
                });
                if (list != null && list.size() >= 1) {
                    headImage = list.get(0);
                } else {
                    return;
                }
                HttpClient.getInstance(getMContext()).upDateHeadimg(headImage, this, 3);
                break;
            // The head image chain is the gallery result → 2 (upload) → 3 (save). Code 3 reuses
            // headImage stored at code 2, so the field must not be overwritten in between.
            case 3:
                UserInfo updateInfo = getUserInfo();
                updateInfo.setHeadimgurl(headImage);
                PreferencesHelper.getInstance().saveUserInfo(updateInfo);
                initUserInfo();
                break;
            case 4:
                // Code 4: the server copy of the user is saved first, because initUserInfo redraws
                // from the stored copy and not from this reply.
                UserInfo userInfo = MyGsonUtil.getBeanByJson(result, UserInfo.class);
                PreferencesHelper.getInstance().saveUserInfo(userInfo);
                initUserInfo();
                // Tells subscribers of type 10001 that user info has been refreshed.
                new EventBusUtil<>().post(10001,true);
                // The invite-entry request (code 8) is sent only after user info arrives, so each
                // code 4 reply triggers it again.
                HttpClient.getInstance(getContext()).getInviteShareInfo(this,8);
                break;
            case 5:
                // Code 5: the label follows the checkbox right away. The user info reload that
                // follows (code 4) then resets the checkbox, status and label from the server's
                // work_status.
                if (cbWorkState.isChecked()){
                    tvWorkSwitch.setText(getString(R.string.end_work));
                }else {
                    tvWorkSwitch.setText(R.string.start_work);
                }
                HttpClient.getInstance(getContext()).getUserInfo(HomeFragment.this, 4);
                break;
            case 6:
                // Code 6: notices. With no notices the whole news row is hidden and the marquee is
                // left as it was.
                noticeList = MyGsonUtil.getBeanListByJson(result, new TypeToken<List<HomeNotice>>() {
                });
                if (noticeList == null || noticeList.size() == 0) {
                    rlNews.setVisibility(View.GONE);
                    return;
                } else {
                    rlNews.setVisibility(View.VISIBLE);
                }
                List<View> viewList = new ArrayList<>();

                for (int i = 0; i < noticeList.size(); i++) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_item_layout, null);
                    TextView textView = view.findViewById(R.id.tv_news_content);
                    textView.setText(noticeList.get(i).getTitle());
                    viewList.add(view);
                    // Copies the loop index into a local the lambda can capture. Clicking the
                    // second item opens noticeList.get(1).getJump_url().
                    int index = i;
                    textView.setOnClickListener(view1 -> {
                        SkipUtil.getInstance(getContext()).startNewActivityWithTwoData(WebContentActivity.class, "配送公告", noticeList.get(index).getJump_url());
                    });
                }
                // Replaces all marquee views with the new set before flipping starts.
                marqueeView.setViews(viewList);
                marqueeView.startFlipping();
                break;
            case 7:
                showInfo("打卡成功");
                // After a successful clock-in only the home data is reloaded. The code 1 reply
                // then switches the block to "已打卡".
                HttpClient.getInstance(getContext()).getHomeData(HomeFragment.this, 1);
                break;
            case 8:
                InvitationBean invitationBean = MyGsonUtil.getBeanByJson(result,InvitationBean.class);
                // Code 8: the invite row is shown only when the reply's status is true.
                rlInvite.setVisibility(invitationBean.getStatus() ? View.VISIBLE : View.GONE);
                break;
            case 9:
                // Code 9 carries a String. Boolean.parseBoolean returns true only for "true",
                // ignoring case, so any other text, or null, hides the entry.
                boolean haveZhibanSet = Boolean.parseBoolean((String)result);
                tvZbSet.setVisibility(haveZhibanSet?View.VISIBLE:View.GONE);
                break;

        }

    }

    /**
     * Redraws the profile area from the stored UserInfo. A work_status of 1 means working: the
     * checkbox is checked, the status label reads working and is selected, and the button offers
     * end_work. Any other value shows resting and start_work.
     */
    public void initUserInfo() {
        UserInfo userInfo = getUserInfo();
        showRefreshSwitch();
        tvMyBalance.setText("¥" + userInfo.getRider_money());
        cbWorkState.setChecked(userInfo.getWork_status()== 1);
        tvWorkStatus.setSelected(userInfo.getWork_status()== 1);

        // A rider_type of 0 shows the full-time label, and any other value shows part-time.
        tvRiderType.setText(userInfo.getRider_type() == 0 ? "全职配送员" : "兼职配送员");
        tvWorkStatus.setText(userInfo.getWork_status() == 1 ? R.string.working : R.string.Resting);
        tvWorkSwitch.setText(userInfo.getWork_status() == 1 ? R.string.end_work : R.string.start_work);
        ImageUtil.getInstance().loadCircle(userInfo.getHeadimgurl(), imgHead, R.drawable.touxiang);
        // Uses the real name when it is non-empty, otherwise the nickname. TextUtils.isEmpty also
        // treats null as empty.
        tvRiderName.setText(!TextUtils.isEmpty(userInfo.getRealname()) ? userInfo.getRealname() : userInfo.getNickname());
    }



    private void showRefreshSwitch() {//自动刷新状态
        // The checkbox, the selected state and the "已开启"/"已关闭" text all come from the same stored
        // flag.
        cbRefreshState.setChecked(PreferencesHelper.getInstance().isAutoRefresh());
        tvRefreshStatus.setSelected(PreferencesHelper.getInstance().isAutoRefresh());
        tvRefreshStatus.setText(PreferencesHelper.getInstance().isAutoRefresh() ? "已开启" : "已关闭");
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();



    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finishBack() {
        super.finishBack();
        // Ends the pull-to-refresh spinner once a request finishes.
        setRefreshComplete(refresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventBusUtil.Message msg) {
        // Only message type 10002 reloads the screen. Other types, including the 10001 and 10004
        // this fragment posts, are ignored here.
        if (msg.getType() == 10002) {
            getHomeData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery opened from the avatar answers with PictureSelectorUtil.REQUEST_CODE. The
        // chosen image is uploaded with reply code 2.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureSelectorUtil.REQUEST_CODE) {
            List<String> images = ImageUtil.getImageListByIntent(data);
            // The upload reply comes back as code 2 and continues the avatar chain.
            HttpClient.getInstance(getContext()).upLoadImages(images, getCallBack(), 2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so the bus stops delivering to this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void startCallPhone(String phone) {
        // Called by CallPhoneDialog with the number it was given, and dials it through
        // Tools.startCall.
        Tools.startCall(getMContext(), phone);
    }

}
