/*
 * Sets the title from the intent, then configures the WebView and loads the given URL.
 */
package com.norbezo.cocosandroid.view.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.norbezo.cocosandroid.R;
import com.norbezo.cocosandroid.mode.utils.Tools;

/**
 * A web page: its title comes in "data_key1" and its URL in "data_key2".
 */
public class WebContentActivity extends BaseActivity {
    private WebView webContent;

    @Override
    protected int getLayout() {
        return R.layout.activity_web_content;
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("data_key1");
        // With no title extra the activity keeps its default title.
        if (title != null) {
            setTitle(title);
        }
        webContent = findViewById(R.id.web_content);
    }

    @Override
    public void initData() {
        // Configured before loadUrl, so the settings apply to the first page.
        Tools.initWebView(webContent, getContext());
        String url = getIntent().getStringExtra("data_key2");
        // An absent or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webContent.loadUrl(url);
        }
    }
}
