package com.norbezo.cocosandroid.view.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The cancel button's countdown: shows "取消订单(75s)" and counts down each second. At zero it stops
 * and asks its listener to hide it.
 */
public class CancelTimeView extends AppCompatTextView {
    /**
     * Bound to the main looper, so ticks run on the UI thread whatever thread built the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickRunnable = this::tick;
    private TimeListener listener;
    private boolean running;
    /** The clock time the cancel window closes. */
    private long endTime;

    public CancelTimeView(Context context) {
        super(context);
    }

    public CancelTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeListenerListener(TimeListener listener) {
        this.listener = listener;
    }

    /** Counts ms down, showing the seconds left. A running countdown is restarted. */
    public void start(long ms) {
        handler.removeCallbacks(tickRunnable);
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the end
        // time holds.
        endTime = SystemClock.elapsedRealtime() + ms;
        running = true;
        tick();
    }

    /** Ends the countdown. The text shown stays. */
    public void stop() {
        running = false;
        handler.removeCallbacks(tickRunnable);
    }

    private void tick() {
        if (!running) {
            return;
        }
        long left = endTime - SystemClock.elapsedRealtime();
        if (left > 0) {
            // Seconds rounded up; the next tick comes when the shown second changes.
            setText("取消订单(" + (left + 999) / 1000 + "s)");
            // For example, with 2300 ms left it shows 3s and waits 300 ms, until 2000 is left and
            // it shows 2s. An exact second waits a full 1000.
            long rest = left % 1000;
            handler.postDelayed(tickRunnable, rest == 0 ? 1000 : rest);
            return;
        }
        // Cleared before the listener runs, so a start() made from the listener is not undone.
        running = false;
        setText("取消订单(0s)");
        if (listener != null) {
            listener.setTimerVisibility(false);
        }
    }

    public interface TimeListener {
        void setTimerVisibility(boolean visibility);
    }
}
