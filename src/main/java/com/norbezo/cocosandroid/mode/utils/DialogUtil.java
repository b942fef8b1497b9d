/*
 * A shared singleton that holds at most one loading dialog: showLoading replaces any dialog it
 * holds, and disMissDialog closes it and forgets it.
 */
package com.norbezo.cocosandroid.mode.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * The loading dialog shown while a request runs.
 */
public class DialogUtil {
    private static final DialogUtil instance = new DialogUtil();
    private Dialog dialog;

    public static DialogUtil getInstance() {
        return instance;
    }

    public void showLoading(Activity activity) {
        // This check skips a finishing activity and avoids stacking a second dialog on the same
        // activity; a dialog shown on another activity is replaced instead.
        if (activity.isFinishing() || dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return;
        }
        disMissDialog();
        dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
