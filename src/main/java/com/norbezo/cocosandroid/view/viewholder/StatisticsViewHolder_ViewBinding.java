/*
 * Binds a statistics row's year, month-day, order-count and amount text views by id onto the
 * holder's fields, and clears them on unbind. None of these views has a listener, so unbind only
 * nulls fields.
 */
package com.norbezo.cocosandroid.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbezo.cocosandroid.R;

public class StatisticsViewHolder_ViewBinding implements Unbinder {
  private StatisticsViewHolder target;

  @UiThread
  public StatisticsViewHolder_ViewBinding(StatisticsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView. The quoted text names
    // the field in that error.
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvMonthDay = Utils.findRequiredViewAsType(source, R.id.tv_month_day, "field 'tvMonthDay'", TextView.class);
    target.tvOderCount = Utils.findRequiredViewAsType(source, R.id.tv_oder_count, "field 'tvOderCount'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The first unbind sets target to null, and any later call throws IllegalStateException.
    StatisticsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYear = null;
    target.tvMonthDay = null;
    target.tvOderCount = null;
    target.tvOrderMoney = null;
  }
}
