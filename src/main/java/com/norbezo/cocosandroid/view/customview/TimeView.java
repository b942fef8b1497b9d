package com.norbezo.cocosandroid.view.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that shows an order time and updates it every second. Mode 1 counts the time left
 * down ("剩余 12分05秒"); when it runs out it goes on as overdue time counted up from zero. Mode 2
 * counts the overdue time up ("超时 03分10秒"). stop() ends the ticking and leaves the text as it is.
 */
public class TimeView extends AppCompatTextView {
    /** Counts the time left down. */
    public static final int MODE_LEFT = 1;
    /** Counts the time overdue up. */
    public static final int MODE_OVERDUE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickRunnable = this::tick;
    private boolean running;
    private int mode;
    /** In mode 1 the clock time the countdown ends at, in mode 2 the clock time overdue began. */
    private long baseTime;

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the time at once and then every second. In mode 1 ms is the time left, in mode 2 (any
     * other value) the time already overdue. A running timer is restarted.
     */
    public void start(long ms, int mode) {
        handler.removeCallbacks(tickRunnable);
        long now = SystemClock.elapsedRealtime();
        this.mode = mode == MODE_LEFT ? MODE_LEFT : MODE_OVERDUE;
        baseTime = this.mode == MODE_LEFT ? now + ms : now - ms;
        running = true;
        tick();
    }

    /** Ends the ticking. The text shown stays. */
    public void stop() {
        running = false;
        handler.removeCallbacks(tickRunnable);
    }

    /** Called once when a mode 1 countdown reaches zero and turns into overdue time. */
    protected void onTimeOut() {
    }

    /** The text for a whole number of seconds in the given mode. */
    private static String formatTime(long seconds, int mode) {
        return (mode == MODE_LEFT ? "剩余 " : "超时 ") + formatDuration(seconds);
    }

    /** "05分09秒", or "1小时05分09秒" from an hour on. */
    private static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        return (hours > 0 ? hours + "小时" : "") + pad(minutes) + "分" + pad(secs) + "秒";
    }

    private static String pad(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private void tick() {
        if (!running) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        boolean timedOut = false;
        if (mode == MODE_LEFT) {
            long left = baseTime - now;
            if (left > 0) {
                // Whole seconds rounded up, so the last second shows as 1 and 0 is never shown
                // as time left. The next tick comes when the shown second changes.
                setText(formatTime((left + 999) / 1000, MODE_LEFT));
                long rest = left % 1000;
                handler.postDelayed(tickRunnable, rest == 0 ? 1000 : rest);
                return;
            }
            // The end of the countdown is where the overdue time starts.
            mode = MODE_OVERDUE;
            timedOut = true;
        }
        long over = now - baseTime;
        setText(formatTime(over / 1000, MODE_OVERDUE));
        handler.postDelayed(tickRunnable, 1000 - over % 1000);
        // Last, so a listener that stops or restarts the timer is not undone here.
        if (timedOut) {
            onTimeOut();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Catch up with the clock after a time off the window.
            handler.removeCallbacks(tickRunnable);
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer stays running but does not tick (or hold the view) while off the window.
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }
}
