package com.norbezo.cocosandroid.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over the list it was given, one row layout a item: the owner changes that
 * list and calls notifyDataSetChanged.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> list;
    private final int layout;

    public ListBaseAdapter(Context context, List<T> list, int layout) {
        this.context = context;
        // The list is held, not copied, so the owner's changes show after notifyDataSetChanged.
        this.list = list;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row comes back with the last item's values, so bind has to set every view it
        // uses.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        bind(view, getItem(position));
        return view;
    }

    /** Shows item in the row view. */
    protected abstract void bind(View view, T item);
}
