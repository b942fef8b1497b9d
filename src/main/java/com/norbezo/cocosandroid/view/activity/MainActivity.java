/*
 * Main screen: hides the action bar, places the order list and the home drawer fragments, and
 * opens the red packet screen on tap.
 */
package com.norbezo.cocosandroid.view.activity;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.utils.SkipUtil;
import com.norbezo.cocosandroid.view.fragment.HomeFragment;
import com.norbezo.cocosandroid.view.fragment.OrderFragment;

/**
 * The launcher: the orders, with the rider's home page in the drawer and the red packet entry.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void initView() {
        // The layout supplies its own header, so the default action bar is hidden.
        hideTitleBar();
        // One transaction fills both containers, so the order list and the drawer are added
        // together.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_order, new OrderFragment())
                .replace(R.id.fl_home, new HomeFragment())
                .commit();
        // The red packet entry starts RedPacketActivity through SkipUtil with no extras.
        findViewById(R.id.tv_red_packet).setOnClickListener(v ->
                SkipUtil.getInstance(getContext()).startNewActivity(RedPacketActivity.class));
    }

    @Override
    public void initData() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }
}
