/*
 * Shows the scanned text passed in by the caller.
 */
package com.norbezo.cocosandroid.view.activity;

import android.widget.TextView;

import com.norbezo.cocosandroid.R;

/**
 * Shows the text a scan gave, passed in the "data_key1" extra.
 */
public class ScanResultActivity extends BaseActivity {
    private TextView tvScanResult;

    @Override
    protected int getLayout() {
        return R.layout.activity_scan_result;
    }

    @Override
    public void initView() {
        setTitle("扫描结果");
        tvScanResult = findViewById(R.id.tv_scan_result);
    }

    @Override
    public void initData() {
        // A missing extra gives null, which leaves the text view empty.
        tvScanResult.setText(getIntent().getStringExtra("data_key1"));
    }
}
