package com.norbezo.cocosandroid.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norbezo.cocosandroid.mode.bean.StatisticalBean;
import com.norbezo.cocosandroid.view.viewholder.StatisticsViewHolder;

import java.util.List;

/**
 * The delivery statistics, one row per day. It shows the list it was given, so the owner changes
 * that list and calls notifyDataSetChanged.
 */
public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsViewHolder> {
    /**
     * The row count comes from this same list, so the owner must change it on the main thread and
     * then call notifyDataSetChanged.
     */
    private final Context context;
    private final List<StatisticalBean> list;

    public StatisticsAdapter(Context context, List<StatisticalBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public StatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context, so the row takes the parent's theme. The stored
        // context goes only to bindData.
        return new StatisticsViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(StatisticsViewHolder holder, int position) {
        holder.bindData(context, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, so onBindViewHolder is never reached with it.
        return list == null ? 0 : list.size();
    }
}
