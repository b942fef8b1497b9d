package com.norbezo.cocosandroid.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.cocosandroid.R;

/**
 * Asks for a line of text. 确定 with some text dismisses it and hands the trimmed text to the
 * listener; with none it only shows a hint. 取消 dismisses it.
 */
public class CommonInputDialog extends Dialog {
    private final TextView tvTitle;
    private final EditText editInput;
    private DialogClickListener listener;
    /** Handed back with the text. No caller sets it, so it is always null. */
    private Object data;

    public CommonInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        tvTitle = findViewById(R.id.tv_dialog_title);
        editInput = findViewById(R.id.edit_dialog_input);
        editInput.setVisibility(View.VISIBLE);
        findViewById(R.id.bt_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.bt_dialog_sure).setOnClickListener(v -> {
            String input = editInput.getText().toString().trim();
            if (input.isEmpty()) {
                Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (listener != null) {
                listener.inputByDialog(input, data);
            }
        });
    }

    /** The prompt, shown in the dialog's own title line. */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener {
        void inputByDialog(String input, Object data);
    }
}
