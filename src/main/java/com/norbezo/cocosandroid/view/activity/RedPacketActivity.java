/*
 * Shows today's red packet task: the rider's order count against the award condition, the packet
 * amount, how many packets remain, and a list of receivers padded with empty rows. onCreate binds
 * the views and starts the award-info request (code 1), which dataBack renders. A successful claim
 * (code 2) reloads the info. The claim button's state and text depend on the receive flag and on
 * whether the order count met the condition.
 */
package com.norbezo.cocosandroid.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.RiderAwardInfo;
import com.norbezo.cocosandroid.mode.bean.UserBean;
import com.norbezo.cocosandroid.mode.utils.DialogUtil;
import com.norbezo.cocosandroid.mode.utils.MyGsonUtil;
import com.norbezo.cocosandroid.mode.utils.Tools;
import com.norbezo.cocosandroid.presenter.myInterface.DataCallBack;
import com.norbezo.cocosandroid.presenter.net.HttpClient;
import com.norbezo.cocosandroid.view.adapter.RedPacketAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class RedPacketActivity extends FragmentActivity implements DataCallBack {

    @BindView(R.id.progress_rate)
    RoundCornerProgressBar progressRate;
    @BindView(R.id.tv_get)
    TextView tvGet;
    @BindView(R.id.tv_packet_money)
    TextView tvPacketMoney;
    @BindView(R.id.tv_today_order_count)
    TextView tvTodayOrderCount;
    @BindView(R.id.tv_today_task_rate)
    TextView tvTodayTaskRate;
    @BindView(R.id.lv_data)
    ListView lvData;
    @BindView(R.id.tv_red_packet_count)
    TextView tvRedPacketCount;
    /**
     * Holds the last response to request 1. It is null until the first reply, and showAwardInfo
     * reads it.
     */
    private RiderAwardInfo awardInfo;
    private RedPacketAdapter redPacketAdapter;
    /**
     * The backing list shared with redPacketAdapter. It is cleared and refilled in place before
     * notifyDataSetChanged, so the adapter keeps the same list object.
     */
    private List<UserBean> beanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        beanList = new ArrayList<>();
        redPacketAdapter = new RedPacketAdapter(this, beanList);
        lvData.setAdapter(redPacketAdapter);
        getData();
    }

    @OnClick({R.id.img_close, R.id.tv_get})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_get:
                // Claims the award with request code 2. On success, dataBack reloads the info so
                // the button and the counts refresh.
                HttpClient.getInstance(this).getAward(this, 2);
                break;
        }
    }

    private void getData() {
        HttpClient.getInstance(this).getAwardInfo(this, 1);

    }

    @Override
    public void dataBack(Object object, int requestCode) {
        switch (requestCode) {
            case 1:
                awardInfo = MyGsonUtil.getBeanByJson(object, RiderAwardInfo.class);
                showAwardInfo();
                break;
            case 2:
                Tools.ShowInfo("领取成功");
                getData();
        }
    }

    private void showAwardInfo() {
        // For example, order_num 5 and condition 8 give "5/8" and a bar at 5 out of a maximum of
        // 8.
        tvTodayTaskRate.setText(awardInfo.getOrder_num() + "/" + awardInfo.getAward().getCondition());
        progressRate.setMax(awardInfo.getAward().getCondition());
        progressRate.setProgress(awardInfo.getOrder_num());
        // The int cast drops any fractional part of the amount.
        tvPacketMoney.setText(String.valueOf((int) awardInfo.getAward().getMoney()));
        // The subtraction runs before the string join. So send_num 10 with 3 receivers shows
        // "7/10", the count of packets still unclaimed.
        tvRedPacketCount.setText(awardInfo.getAward().getSend_num() - awardInfo.getUser_list().size() + "/" + awardInfo.getAward().getSend_num());
        // When is_receive is true the button is enabled for claiming. Otherwise it is disabled,
        // with text chosen by whether the order count has reached the condition.
        if (awardInfo.isIs_receive()) {
            tvGet.setSelected(true);
            tvGet.setEnabled(true);
            tvGet.setText("立即领取");
        }else {
            if (awardInfo.getOrder_num()>= awardInfo.getAward().getCondition()){
                tvGet.setSelected(false);
                tvGet.setEnabled(false);
                tvGet.setText("已领取");
            }else{
                tvGet.setSelected(false);
                tvGet.setEnabled(false);
                tvGet.setText("今日单量尚未达标");
            }
        }
        List<UserBean> noDataList = new ArrayList<>();
        // Adds one blank UserBean per unclaimed packet. With 10 sent and 3 receivers, the list
        // shows 3 real rows and then 7 empty ones. If receivers outnumber send_num, no blanks are
        // added.
        for (int i = 0; i < awardInfo.getAward().getSend_num() - awardInfo.getUser_list().size(); i++) {
            noDataList.add(new UserBean());
        }
        beanList.clear();
        beanList.addAll(awardInfo.getUser_list());
        beanList.addAll(noDataList);
        redPacketAdapter.notifyDataSetChanged();
    }


    @Override
    public void failBack(Object object, int requestCode) {

    }

    @Override
    public void finishBack() {
        // Dismisses the dialog held by DialogUtil once a request reports that it has finished.
        DialogUtil.getInstance().disMissDialog();
    }

    @Override
    public void errorBack(String errorMsg) {

    }

    @Override
    public void exitLogin() {

    }
}
