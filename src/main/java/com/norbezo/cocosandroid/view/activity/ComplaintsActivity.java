/*
 * Sends the rider's trimmed complaint text and closes the screen once the server accepts it.
 */
package com.norbezo.cocosandroid.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.presenter.net.HttpClient;

/**
 * 投诉建议: sends what the rider wrote.
 */
public class ComplaintsActivity extends BaseActivity {
    private EditText editComplaint;

    @Override
    protected int getLayout() {
        return R.layout.activity_complaints;
    }

    @Override
    public void initView() {
        setTitle("投诉建议");
        editComplaint = findViewById(R.id.edit_complaint);
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            String content = editComplaint.getText().toString().trim();
            // Blank input shows a prompt and sends no request.
            if (TextUtils.isEmpty(content)) {
                showInfo("请输入内容");
                return;
            }
            // Request code 1 is the code dataBack checks to confirm the submission.
            HttpClient.getInstance(getContext()).complaint(content, this, 1);
        }
    }

    @Override
    public void dataBack(Object data, int requestCode) {
        super.dataBack(data, requestCode);
        // Success needs no reply data; a rejected submission shows the server's message through
        // BaseActivity.failBack.
        if (requestCode == 1) {
            showInfo("提交成功");
            finish();
        }
    }
}
