package com.norbezo.cocosandroid.view.customview;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.norbezo.cocosandroid.mode.utils.OrderUtil;

/**
 * A text view that shows an order time and updates it every second. Mode 1 counts the time left
 * down ("剩余 12分5秒"); when it runs out it goes on as overdue time counted up from zero. Mode 2
 * counts the overdue time up ("超时 3分10秒"). stop() ends the ticking and leaves the text as it is.
 */
public class TimeView extends AppCompatTextView {
    /**
     * Uses the looper of the thread that builds the view.
     */
    private final Handler handler = new Handler();
    private final Runnable tickRunnable = this::tick;
    private boolean countDown;
    /** Counting down the clock time it ends at, counting up the clock time overdue began. */
    private long baseTime;

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ms is the time left in mode 1, the time already overdue in mode 2. Restarts a running timer. */
    public void start(long ms, int mode) {
        handler.removeCallbacks(tickRunnable);
        countDown = mode == 1;
        // For example, mode 2 with 190000 ms overdue puts baseTime 190 s in the past, so left
        // starts at -190000.
        baseTime = SystemClock.elapsedRealtime() + (countDown ? ms : -ms);
        tick();
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);
    }

    /** Called once when a mode 1 countdown reaches zero and turns into overdue time. */
    protected void onTimeOut() {
    }

    private void tick() {
        long left = baseTime - SystemClock.elapsedRealtime();
        // Once this is cleared, countDown stays false, so onTimeOut fires at most once per
        // start().
        if (countDown && left <= 0) {
            countDown = false;
            onTimeOut();
        }
        // Only counting down adds 999 ms before formatting, as CancelTimeView does. Overdue time
        // is formatted as it is.
        setText((countDown ? "剩余 " : "超时 ") + OrderUtil.timeTransform(Math.abs(left) + (countDown ? 999 : 0)));
        // This reschedules itself forever, so the owner must call stop() to end it.
        handler.postDelayed(tickRunnable, 1000);
    }
}
