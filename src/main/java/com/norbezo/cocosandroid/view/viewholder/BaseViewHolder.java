/*
 * Base for list item holders. It inflates a layout resource into the item view and binds annotated
 * fields on it. bindData fills the item. The superData and superContext methods store the bean and
 * context for later use by subclass code, such as click handlers.
 */
package com.norbezo.cocosandroid.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public Context context;
    public T dataBean;

    public BaseViewHolder(int view, LayoutInflater inflater, ViewGroup group) {
        // attachToRoot is false because RecyclerView attaches item views itself. group only
        // supplies layout parameters.
        super(inflater.inflate(view, group, false));
        // Binding runs in the base constructor, so a subclass's view fields are already set when
        // its own constructor body runs.
        ButterKnife.bind(this, itemView);
    }

    public abstract void bindData(Context context, T dataBean);

    public void superData(T dataBean) {
        this.dataBean = dataBean;
    }
    public void superContext(Context context) {
        this.context = context;
    }
    public void superData(Context context, T dataBean) {
        this.context = context;
        this.dataBean = dataBean;
    }
}
