package com.norbezo.cocosandroid.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.norbezo.cocosandroid.R;

/**
 * A yes/no question. 确定 dismisses it and calls dialogSure() and then dialogSure(data, order),
 * handing back the object and number it was given; 取消 only dismisses it.
 */
public class CommonDialog extends Dialog {
    private final TextView tvTitle;
    private DialogClickListener listener;
    private Object data;
    private int order;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        tvTitle = findViewById(R.id.tv_dialog_title);
        findViewById(R.id.bt_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.bt_dialog_sure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.dialogSure();
                listener.dialogSure(data, order);
            }
        });
    }

    /** The question, shown in the dialog's own title line. */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener {
        void dialogSure();

        void dialogSure(Object data, int order);
    }
}
