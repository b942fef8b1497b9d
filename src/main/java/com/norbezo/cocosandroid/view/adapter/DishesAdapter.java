package com.norbezo.cocosandroid.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.OrderGoodsBean;

import java.util.List;

/**
 * The goods of an order, one row each: name, "x" and number, "¥" and price. It shows the list it
 * was given, so the owner changes that list and calls notifyDataSetChanged.
 */
@SuppressLint("SetTextI18n")
public class DishesAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderGoodsBean> list;

    public DishesAdapter(Context context, List<OrderGoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderGoodsBean getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dishes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderGoodsBean bean = getItem(position);
        holder.tvName.setText(bean.getGoods_name());
        holder.tvNumber.setText("x" + bean.getGoods_num());
        holder.tvPrice.setText("¥" + (bean.getGoods_price() == null ? "" : bean.getGoods_price()));
        return convertView;
    }

    private static class ViewHolder {
        final TextView tvName;
        final TextView tvNumber;
        final TextView tvPrice;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_goods_name);
            tvNumber = view.findViewById(R.id.tv_goods_number);
            tvPrice = view.findViewById(R.id.tv_goods_price);
        }
    }
}
