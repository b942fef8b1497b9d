package com.norbezo.cocosandroid.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norbezo.cocosandroid.mode.bean.OrderBean;
import com.norbezo.cocosandroid.view.viewholder.OrderViewHolder;

import java.util.List;

/**
 * The order cards of a list. Each holder gets the listener for its buttons. It shows the list it
 * was given, so the owner changes that list and calls notifyDataSetChanged.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {
    private final Context context;
    private final List<OrderBean> list;
    private final OrderViewHolder.AdapterListener listener;

    public OrderAdapter(Context context, List<OrderBean> list, OrderViewHolder.AdapterListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder inflates its own view. The listener is set once here because holders are
        // reused for other positions.
        OrderViewHolder holder = new OrderViewHolder(LayoutInflater.from(parent.getContext()), parent);
        holder.setAdapterListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // Binds with the adapter's context, not the parent's.
        holder.bindData(context, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
