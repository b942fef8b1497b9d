package com.norbezo.cocosandroid.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norbezo.cocosandroid.R;

/**
 * Asks for a line of text. 确定 with some text dismisses it and hands the trimmed text to the
 * listener; with none it only shows a hint.
 */
public class CommonInputDialog extends BaseDialog {
    private final EditText editInput;
    private DialogClickListener listener;
    /** Handed back with the text. No caller sets it, so it is always null. */
    private Object data;

    public CommonInputDialog(Context context) {
        super(context);
        editInput = findViewById(R.id.edit_dialog_input);
        // Made visible here. Other dialogs built on the same layout leave it as the layout sets
        // it.
        editInput.setVisibility(View.VISIBLE);
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSure() {
        // Trimmed, so text of only spaces counts as empty and keeps the dialog open with the hint.
        String input = editInput.getText().toString().trim();
        if (input.isEmpty()) {
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Dismissed only once input is accepted, so an empty try leaves the typed state in place.
        dismiss();
        if (listener != null) {
            listener.inputByDialog(input, data);
        }
    }

    public interface DialogClickListener {
        void inputByDialog(String input, Object data);
    }
}
