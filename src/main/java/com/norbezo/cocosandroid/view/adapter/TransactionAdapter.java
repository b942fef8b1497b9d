/*
 * Supplies the rows of the rider's bill list on top of ListBaseAdapter, which gets the context,
 * the bills and the row layout item_transaction; bind copies one RiderBillBean's title, time and
 * amount into that row's three text views as text.
 */
package com.norbezo.cocosandroid.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.RiderBillBean;

import java.util.List;

/**
 * The rider's bill: title, time and amount of each line.
 */
public class TransactionAdapter extends ListBaseAdapter<RiderBillBean> {

    public TransactionAdapter(Context context, List<RiderBillBean> list) {
        super(context, list, R.layout.item_transaction);
    }

    @Override
    protected void bind(View view, RiderBillBean bean) {
        ((TextView) view.findViewById(R.id.tv_bill_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.tv_bill_time)).setText(bean.getAdd_time());
        ((TextView) view.findViewById(R.id.tv_bill_money)).setText(bean.getMoney());
    }
}
