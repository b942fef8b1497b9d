/*
 * Checks both fields and sends them to bind the payout account, closing the screen when the server
 * accepts.
 */
package com.norbezo.cocosandroid.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.presenter.net.HttpClient;

/**
 * 绑定支付宝: the real name and the Alipay account.
 */
public class BindAccountActivity extends BaseActivity {
    private EditText editRealName;
    private EditText editAccount;

    @Override
    protected int getLayout() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initView() {
        setTitle("绑定支付宝");
        editRealName = findViewById(R.id.edit_real_name);
        editAccount = findViewById(R.id.edit_account);
        // The button reaches onClick because this activity is its OnClickListener.
        findViewById(R.id.bt_bind).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_bind) {
            String realName = editRealName.getText().toString().trim();
            String account = editAccount.getText().toString().trim();
            // Both values are trimmed first, so input of only spaces counts as empty and nothing
            // is sent.
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(account)) {
                showInfo("请填写完整");
                return;
            }
            // Request code 1 lets dataBack tell this reply apart; a refusal reaches
            // BaseActivity.failBack, which shows the server's message.
            HttpClient.getInstance(getContext()).bindAccount(realName, account, this, 1);
        }
    }

    @Override
    public void dataBack(Object data, int requestCode) {
        super.dataBack(data, requestCode);
        // The data is not read; success alone shows the toast and closes the screen.
        if (requestCode == 1) {
            showInfo("绑定成功");
            finish();
        }
    }
}
