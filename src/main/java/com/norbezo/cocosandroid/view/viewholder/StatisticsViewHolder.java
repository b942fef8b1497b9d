/*
 * Shows one day's order statistics in a list row. bindData first stores the bean and context
 * through the base holder. It then writes the order count and amount as strings. It splits the
 * bean's day value into a year line and a month-day line using MyTimeUtil.
 */
package com.norbezo.cocosandroid.view.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.StatisticalBean;
import com.norbezo.cocosandroid.mode.utils.MyTimeUtil;

@SuppressLint("SetTextI18n")
public class StatisticsViewHolder extends BaseViewHolder<StatisticalBean> {


    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_month_day)
    TextView tvMonthDay;
    @BindView(R.id.tv_oder_count)
    TextView tvOderCount;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;

    public StatisticsViewHolder(LayoutInflater inflater, ViewGroup group) {
        super(R.layout.adapter_statistics_layout, inflater, group);
    }

    public void bindData(Context mContext, StatisticalBean statisticalBean) {
        // Storing the bean first keeps dataBean current when this holder is recycled for another
        // row.
        super.superData(mContext, statisticalBean);
        tvOderCount.setText(String.valueOf(statisticalBean.getTotal_number()));
        tvOrderMoney.setText(String.valueOf(statisticalBean.getTotal_amount()));
        // The same day value is used twice: the year is read directly from it, while month-day is
        // parsed with getYYMMDDLByString and then formatted with getMMDD.
        tvYear.setText(String.valueOf(MyTimeUtil.getYear(statisticalBean.getDay())));
        tvMonthDay.setText(MyTimeUtil.getMMDD(MyTimeUtil.getYYMMDDLByString(statisticalBean.getDay())));
    }
}
