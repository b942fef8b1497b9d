/*
 * Fills each order goods row from an OrderGoodsBean through ListBaseAdapter's row inflation and
 * recycling.
 */
package com.norbezo.cocosandroid.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.OrderGoodsBean;

import java.util.List;

/**
 * The goods of an order: name, "x" and number, "¥" and price.
 */
@SuppressLint("SetTextI18n")
public class DishesAdapter extends ListBaseAdapter<OrderGoodsBean> {

    /**
     * Every row uses item_dishes; the list given here is shown directly, so the caller changes it
     * and calls notifyDataSetChanged.
     */
    public DishesAdapter(Context context, List<OrderGoodsBean> list) {
        super(context, list, R.layout.item_dishes);
    }

    /**
     * Runs for new and recycled rows alike, so all three texts are set each time and no old value
     * remains.
     */
    @Override
    protected void bind(View view, OrderGoodsBean bean) {
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(bean.getGoods_name());
        ((TextView) view.findViewById(R.id.tv_goods_number)).setText("x" + bean.getGoods_num());
        ((TextView) view.findViewById(R.id.tv_goods_price)).setText("¥" + bean.getGoods_price());
    }
}
