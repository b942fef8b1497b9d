package com.norbezo.cocosandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.cocosandroid.mode.base.BaseApi;
import com.norbezo.cocosandroid.presenter.net.HttpClient;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * Starts the stand-in server on a free port and points BaseApi at it; helpers to let the
 * requests finish and to read the screen. The clock reads about noon, so that the data's "today"
 * and "this month" (its times are minutes before the server's start) hold at any hour.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Default zone at class start, put back after the class so later classes see the real zone.
     */
    private static TimeZone zone;
    protected ApiServer server;

    @BeforeClass
    public static void noon() {
        zone = TimeZone.getDefault();
        // Picks the GMT offset that makes the local clock read noon plus the current minutes. At
        // 05:40 UTC, (24 - 5) % 24 - 12 = +7, so GMT+7 reads 12:40; at 00:xx it is GMT-12. The
        // range stays within GMT-12..GMT+11.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (24 - hour) % 24 - 12)));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void startServer() {
        // Port 0 lets the server pick a free port. The real port is read back through getPort,
        // never from serverPort().
        server = ApiServer.start(serverPort(), null);
        BaseApi.setServer("http://localhost:" + server.getPort() + "/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    /** A free port. */
    protected int serverPort() {
        return 0;
    }

    /** Runs what the test left queued (ButterKnife re-enables clicks there), then stops the server. */
    @After
    public void stopServer() {
        // Must run before server.stop(), or work queued by the test meets a stopped server.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main thread until no request is on the way and nothing is left to do. */
    protected void settle() {
        try {
            // The client is read from HttpClient's static "client" field to see whether calls are
            // still running. Renaming that field fails every test here through the AssertionError
            // below.
            Field field = HttpClient.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            // Needs three quiet rounds in a row; any round with a running call or a busy looper
            // resets the count. A call that has just finished posts its result to the main looper
            // one round later, so a single quiet check could stop too early.
            for (int quiet = 0; quiet < 3; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(15);
                quiet = client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; settle() then lets
        // its first requests land before the test looks.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** A finger drag on v from y 300 by dy (positive = down). */
    protected void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // Down at y 300, four evenly spaced moves, then up at the last point, each event 1 ms
        // apart. For dy 400 the moves go to 400, 500, 600 and 700.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int k = 1; k <= 4; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k, MotionEvent.ACTION_MOVE, 50, 300 + dy * k / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
        settle();
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last dialog of that class that is showing. */
    protected static <T extends Dialog> T dialog(Class<T> cls) {
        // Walks from the newest dialog back and skips dismissed ones, so a later dialog of the
        // same class wins.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (cls.isInstance(dialog) && dialog.isShowing()) {
                return cls.cast(dialog);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " showing");
    }

    /** Taps 确定 of the dialog of that class. */
    protected void sure(Class<? extends Dialog> cls) {
        dialog(cls).findViewById(R.id.bt_dialog_sure).performClick();
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected JsonObject order(int id) {
        // Reads the server's live state, so it shows what the app's requests changed.
        for (com.google.gson.JsonElement order : server.state().getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("order_id").getAsInt() == id) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    protected static void assertShown(View root, int id) {
        assertTrue(root.findViewById(id).isShown());
    }
}
