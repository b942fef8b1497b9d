/*
 * Hosts OrderFragment in history mode, so this screen adds only its title.
 */
package com.norbezo.cocosandroid.view.activity;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.view.fragment.OrderFragment;

/**
 * The rider's completed orders: OrderFragment's history list.
 */
public class HistoryOrderActivity extends BaseActivity {

    @Override
    public void initView() {
        setTitle("历史订单");
        // replace puts the fragment into fl_history, which the layout from getLayout must contain;
        // setContentView has run by this point.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_history, OrderFragment.newInstance(OrderFragment.TYPE_HISTORY))
                .commit();
    }

    @Override
    public void initData() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_history_order;
    }
}
