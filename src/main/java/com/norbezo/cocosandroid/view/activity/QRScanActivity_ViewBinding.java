/*
 * Attaches debounced click listeners to the back button and the light button. Both forward the
 * clicked view to QRScanActivity.onClick, and unbind detaches them. Neither view has an activity
 * field, so these two saved references are all that unbind needs.
 */
package com.norbezo.cocosandroid.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbezo.cocosandroid.R;

public class QRScanActivity_ViewBinding implements Unbinder {
    private QRScanActivity target;

    private View viewImgLeftBack;
    private View viewBtOpen;

    @UiThread
    public QRScanActivity_ViewBinding(QRScanActivity target) {
        // Uses the window's decor view as root, so the ids are searched in the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QRScanActivity_ViewBinding(final QRScanActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_left_back, "method 'onClick'");
        viewImgLeftBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_open, "method 'onClick'");
        viewBtOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target marks the binding as cleared. A second unbind throws before it touches
        // the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        viewImgLeftBack.setOnClickListener(null);
        viewImgLeftBack = null;
        viewBtOpen.setOnClickListener(null);
        viewBtOpen = null;
    }
}
