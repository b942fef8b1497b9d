package com.norbezo.cocosandroid.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.norbezo.cocosandroid.R;

/**
 * A question in the app's dialog layout: its title, 取消 that dismisses it and 确定 that runs onSure.
 */
public abstract class BaseDialog extends Dialog {
    private final TextView tvTitle;

    public BaseDialog(Context context) {
        super(context);
        // This must come before setContentView, because a window feature requested after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        // The layout must hold tv_dialog_title, bt_dialog_cancel and bt_dialog_sure, or these
        // lookups fail.
        tvTitle = findViewById(R.id.tv_dialog_title);
        findViewById(R.id.bt_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.bt_dialog_sure).setOnClickListener(v -> onSure());
    }

    /** The question, shown in the dialog's own title line. */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    protected abstract void onSure();
}
