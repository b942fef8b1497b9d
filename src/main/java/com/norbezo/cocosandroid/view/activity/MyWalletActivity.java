/*
 * Shows the balance from the locally stored user info and adds the transaction list fragment below
 * it.
 */
package com.norbezo.cocosandroid.view.activity;

import android.widget.TextView;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.UserInfo;
import com.norbezo.cocosandroid.view.fragment.TransactionFragment;

/**
 * 我的钱包: the cached balance, and the bill list below it.
 */
public class MyWalletActivity extends BaseActivity {
    private TextView tvBalance;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initView() {
        setTitle("我的钱包");
        tvBalance = findViewById(R.id.tv_balance);
        // Added in initView, so the bill list loads on its own while initData sets the balance.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_transaction, new TransactionFragment())
                .commit();
    }

    @Override
    public void initData() {
        // The balance is read from preferences, not requested, so it is as fresh as the last saved
        // user info.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            // A null user info leaves the balance as the layout defines it; otherwise it shows
            // e.g. ¥12.5.
            tvBalance.setText("¥" + userInfo.getRider_money());
        }
    }
}
