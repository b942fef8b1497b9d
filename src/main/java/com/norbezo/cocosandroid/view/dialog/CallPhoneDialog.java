package com.norbezo.cocosandroid.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norbezo.cocosandroid.R;

/**
 * Asks whether to call a phone number, which it shows. 确定 dismisses it and hands the number to
 * the listener; 取消 only dismisses it.
 */
public class CallPhoneDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvContent;
    private DialogClickListener listener;
    private String phoneNumber;

    public CallPhoneDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvContent = findViewById(R.id.tv_dialog_content);
        findViewById(R.id.bt_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.bt_dialog_sure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.startCallPhone(phoneNumber);
            }
        });
    }

    /** The question, shown in the dialog's own title line. */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        tvContent.setText(phoneNumber);
        tvContent.setVisibility(View.VISIBLE);
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener {
        void startCallPhone(String phone);
    }
}
