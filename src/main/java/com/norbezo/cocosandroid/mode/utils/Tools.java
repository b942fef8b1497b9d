/*
 * Shared UI helpers: setting up a WebView, showing toasts and copying to the clipboard through the
 * application context, placing a phone call, and switching a LoadingLayout between its content and
 * empty views.
 */
package com.norbezo.cocosandroid.mode.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norbezo.cocosandroid.App;

import ezy.ui.layout.LoadingLayout;

public class Tools {

    /** JavaScript and DOM storage on; links open in the same view. */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    public static void ShowInfo(String msg) {
        // Uses App's context, so it works from any screen but needs App.onCreate to have run.
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void CopyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" is only the clip's description; the copied content replaces whatever
        // the clipboard held.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Callers hold CALL_PHONE already. */
    @SuppressLint("MissingPermission")
    public static void startCall(Context context, String phone) {
        // ACTION_CALL dials at once with no dialer confirmation, and the tel: URI carries the
        // number exactly as given.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /** The content when there is data, the empty view when not. */
    public static void showLoading(LoadingLayout loading, boolean hasData) {
        if (hasData) {
            loading.showContent();
        } else {
            loading.showEmpty();
        }
    }
}
