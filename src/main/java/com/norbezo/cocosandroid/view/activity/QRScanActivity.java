/*
 * Hosts a QR scanning fragment full-screen and acts on each decoded result. initView puts a
 * CaptureFragment with a custom camera layout into the container and hooks analyzeCallback to it.
 * A result with a fixed prefix is sent to the server as an order handover with request code 1, and
 * any other text opens ScanResultActivity. On the server's success, dataBack closes this screen
 * with RESULT_OK.
 */
package com.norbezo.cocosandroid.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.utils.ImmersionBarUtil;
import com.norbezo.cocosandroid.mode.utils.SkipUtil;
import com.norbezo.cocosandroid.presenter.net.HttpClient;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QRScanActivity extends BaseActivity {
    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        hideTitleBar();
        // Removes the title bar and window insets and makes the status bar transparent, so the
        // camera layout can fill the screen.
        setFitsSystemWindows(false);
        ImmersionBarUtil.setTransparentStatusBar(getActivity());
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_scan_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }


    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // A null or empty decode still opens the result screen, with a fixed message instead
            // of scanned text.
            if (TextUtils.isEmpty(result)) {
                SkipUtil.getInstance(getContext()).startNewActivityWithOneData(ScanResultActivity.class, "什么内容都没有");
            } else {
                if (result.startsWith("disubang_=")) {
                    // replace removes each occurrence of the prefix, so the prefix followed by 123
                    // sends 123. The request uses code 1, which dataBack checks.
                    HttpClient.getInstance(getContext()).relayScanOrderCode(result.replace("disubang_=", ""), getCallBack(), 1);
                } else {
                    SkipUtil.getInstance(getContext()).startNewActivityWithOneData(ScanResultActivity.class, result);
                }
            }


        }

        @Override
        public void onAnalyzeFailed() {
            showInfo("扫描失败请重试");
        }
    };


    @Override
    public void initData() {

    }

    @OnClick({R.id.img_left_back, R.id.bt_open})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_left_back:
                finish();
                break;
            case R.id.bt_open:
                // Each press passes true, so this button only switches the light on.
                CodeUtils.isLightEnable(true);
                break;
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_qrscan;
    }


    @Override
    public void dataBack(Object o, int requestCode) {
        super.dataBack(o, requestCode);
        // Only the handover request (code 1) is acted on. RESULT_OK tells the caller that the scan
        // completed a handover.
        if (requestCode == 1) {
            showInfo("交接成功");
            setResult(RESULT_OK);
            finish();
        }

    }
}
