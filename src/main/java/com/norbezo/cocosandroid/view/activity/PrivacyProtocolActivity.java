/*
 * Shows the user agreement and privacy policy page in a WebView. initView sets the title, and
 * initData configures the WebView through Tools and then loads a fixed page address.
 */
package com.norbezo.cocosandroid.view.activity;

import android.webkit.WebView;

import butterknife.BindView;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.utils.Tools;

public class PrivacyProtocolActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;


    @Override
    public void initView() {
        setTitle("用户协议及隐私政策");
    }

    @Override
    public void initData() {
        Tools.initWebView(webView,getContext());
        webView.loadUrl("https://privacy-host.example/sportsinformation/yinsi.html");

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_privacy_protocol;
    }
}
