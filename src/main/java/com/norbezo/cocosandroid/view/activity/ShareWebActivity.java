/*
 * Requests the invite info on open and loads its URL in a WebView configured by Tools.
 */
package com.norbezo.cocosandroid.view.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.bean.InvitationBean;
import com.norbezo.cocosandroid.mode.utils.MyGsonUtil;
import com.norbezo.cocosandroid.mode.utils.Tools;
import com.norbezo.cocosandroid.presenter.net.HttpClient;

/**
 * 邀请有礼: asks for the invite info and shows its page.
 */
public class ShareWebActivity extends BaseActivity {
    private WebView webShare;

    @Override
    protected int getLayout() {
        return R.layout.activity_share_web;
    }

    @Override
    public void initView() {
        setTitle("邀请有礼");
        webShare = findViewById(R.id.web_share);
        // The WebView is configured in initView, before initData's request, so its settings apply
        // to the page loaded in dataBack.
        Tools.initWebView(webShare, getContext());
    }

    @Override
    public void initData() {
        // Request code 1 tells dataBack that the reply holds the invite info.
        HttpClient.getInstance(getContext()).getInviteShareInfo(this, 1);
    }

    @Override
    public void dataBack(Object data, int requestCode) {
        super.dataBack(data, requestCode);
        switch (requestCode) {
            case 1:
                InvitationBean bean = MyGsonUtil.getBeanByJson(data, InvitationBean.class);
                // A missing bean or empty URL leaves the WebView blank instead of loading nothing.
                if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
                    webShare.loadUrl(bean.getUrl());
                }
                break;
            default:
                break;
        }
    }
}
