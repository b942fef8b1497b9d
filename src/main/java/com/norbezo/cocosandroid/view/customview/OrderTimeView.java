package com.norbezo.cocosandroid.view.customview;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

/**
 * The order time on the order detail screen: a {@link TimeView} that, when its countdown runs out,
 * tells the screen it holds it (its context, when that implements {@link TimeListener}) that the
 * order is now overdue.
 */
public class OrderTimeView extends TimeView {

    public OrderTimeView(Context context) {
        super(context);
    }

    public OrderTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTimeOut() {
        TimeListener listener = findListener();
        // With no listener in the chain, the timeout is ignored.
        if (listener != null) {
            listener.setOrderTimeType(true);
        }
    }

    /** The context, or a context it wraps (a themed inflater context), that is a TimeListener. */
    private TimeListener findListener() {
        Context context = getContext();
        // Views inflated through a theme wrapper get the wrapper, not the screen, so the walk
        // unwraps until a listener turns up.
        while (context != null) {
            if (context instanceof TimeListener) {
                return (TimeListener) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper that wraps itself ends the walk instead of looping. A null base ends it
            // through the loop test.
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public interface TimeListener {
        void setOrderTimeType(boolean isOut);
    }
}
