/*
 * Asks a yes/no question on the BaseDialog layout, shows a phone number under it and, on 确定, hands
 * that number to a listener that places the call. If setPhoneNumber was never called, null is
 * handed back.
 */
package com.norbezo.cocosandroid.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norbezo.cocosandroid.R;

/**
 * Asks whether to call a phone number, which it shows. 确定 dismisses it and hands the number to
 * the listener.
 */
public class CallPhoneDialog extends BaseDialog {
    private DialogClickListener listener;
    private String phoneNumber;

    public CallPhoneDialog(Context context) {
        super(context);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        TextView tvContent = findViewById(R.id.tv_dialog_content);
        tvContent.setText(phoneNumber);
        tvContent.setVisibility(View.VISIBLE);
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSure() {
        // The dialog is dismissed before the callback, so it closes even when no listener is set.
        dismiss();
        if (listener != null) {
            listener.startCallPhone(phoneNumber);
        }
    }

    public interface DialogClickListener {
        void startCallPhone(String phone);
    }
}
