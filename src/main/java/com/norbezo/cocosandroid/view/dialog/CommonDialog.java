package com.norbezo.cocosandroid.view.dialog;

import android.content.Context;

/**
 * A yes/no question. 确定 dismisses it and calls dialogSure() and then dialogSure(data, order),
 * handing back the object and number it was given.
 */
public class CommonDialog extends BaseDialog {
    private DialogClickListener listener;
    private Object data;
    /**
     * Tells the listener which action was asked about. It is 0 unless setOrder is called.
     */
    private int order;

    public CommonDialog(Context context) {
        super(context);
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

    @Override
    protected void onSure() {
        dismiss();
        if (listener != null) {
            // Both overloads are always called, so a listener should act in only one of them.
            listener.dialogSure();
            listener.dialogSure(data, order);
        }
    }

    public interface DialogClickListener {
        void dialogSure();

        void dialogSure(Object data, int order);
    }
}
