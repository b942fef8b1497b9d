package com.norbezo.cocosandroid.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.RiderBillBean;

import java.util.List;

/**
 * The rider's bill, one row per entry: title, time and amount. It shows the list it was given.
 */
public class TransactionAdapter extends BaseAdapter {
    private final Context context;
    private final List<RiderBillBean> list;

    public TransactionAdapter(Context context, List<RiderBillBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RiderBillBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RiderBillBean bean = getItem(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(bean.getAdd_time());
        holder.tvMoney.setText(bean.getMoney());
        return convertView;
    }

    private static class ViewHolder {
        final TextView tvTitle;
        final TextView tvTime;
        final TextView tvMoney;

        ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tv_bill_title);
            tvTime = view.findViewById(R.id.tv_bill_time);
            tvMoney = view.findViewById(R.id.tv_bill_money);
        }
    }
}
