/*
 * Robolectric tests that drive the order list fragment inside MainActivity against a shared JSON
 * server state, reached through server.state(). Each test first calls open to choose the logged-in
 * rider and start the activity. It then works through v, the fragment's view, by switching tabs,
 * tapping row buttons and confirming dialogs. Results are read two ways: sns and row force a tall
 * layout and read the rendered order numbers, while rider, order and num read what the server
 * stored. Every write to the server state in this file is made while holding the server's lock.
 */
package com.norbezo.cocosandroid;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbezo.cocosandroid.mode.bean.OrderBean;
import com.norbezo.cocosandroid.mode.utils.PreferencesHelper;
import com.norbezo.cocosandroid.view.activity.MainActivity;
import com.norbezo.cocosandroid.view.activity.OrderDetailsNewActivity;
import com.norbezo.cocosandroid.view.activity.QRScanActivity;
import com.norbezo.cocosandroid.view.activity.ScanResultActivity;
import com.norbezo.cocosandroid.view.dialog.CallPhoneDialog;
import com.norbezo.cocosandroid.view.dialog.CommonDialog;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

public class OrderListTest extends AppTestBase {
    /**
     * Order numbers rider 1 is expected to see on the first tab, in display order; newOrders
     * extends this with the added orders.
     */
    private static final String NEW = "SN1001 SN1004 SN1002 SN1003";
    /**
     * Set by open; every test calls open before using it.
     */
    private MainActivity main;
    /**
     * Root view of the fl_order container, so row and filter lookups stay inside the order list.
     */
    private View v;
    /**
     * Kept by openScanner so that scanner can hand the same intent to back as the request the
     * result answers.
     */
    private Intent scanIntent;

    /** A tab's list with the dormitory, group and search filters. */
    @Test
    public void filters() {
        open(1);
        assertEquals(NEW, sns());
        tab(1);
        assertEquals("SN1006 SN1007 SN1005", sns());
        tap(v, R.id.ll_select_dorm);
        tap(v, R.id.rbt_girl_ss);
        assertEquals("女生宿舍", text(v, R.id.tv_dorm_type));
        assertFalse(v.findViewById(R.id.ll_sx).isShown());
        assertEquals("SN1006 SN1007", sns());
        // Index 1 is the second entry of the group dialog, and the test expects the label 东区 for
        // it.
        group(1);
        assertEquals("东区", text(v, R.id.tv_group_type));
        assertEquals("SN1007", sns());
        // The test expects the group choice to stay applied on the third tab: only SN1011 with
        // group 1, and SN1009 as well once group(0) is picked.
        tab(2);
        assertEquals("SN1011", sns());
        group(0);
        assertEquals("SN1011 SN1009", sns());
        ((EditText) v.findViewById(R.id.edit_search)).setText("沙县");
        tap(v, R.id.img_search);
        assertEquals("SN1009", sns());
    }

    /** New orders while working: the count after the check period and a tap reloads; auto refresh, switched three times, reloads with one check waiting. */
    @Test
    public void newOrders() {
        open(1);
        addOrder(21);
        // Adds 30 seconds of main looper time so that the periodic new-order check runs while the
        // list shows only the old rows.
        check();
        assertEquals("有1个新订单，点击刷新", text(v, R.id.tv_new_order_come));
        tap(v, R.id.ll_new_order_come);
        assertFalse(v.findViewById(R.id.ll_new_order_come).isShown());
        assertEquals(NEW + " SN1021", sns());
        // Three clicks toggle the checkbox an odd number of times, and the test expects auto
        // refresh to end up on; one queued check afterwards means the toggling left no duplicate
        // checks waiting.
        for (int i = 0; i < 3; i++) {
            click(main.findViewById(R.id.fl_home), R.id.cb_refresh_state);
        }
        assertTrue(PreferencesHelper.getInstance().isAutoRefresh());
        assertEquals(1, waitingChecks());
        addOrder(22);
        // With auto refresh on, the same check is expected to reload the list directly, with no
        // banner.
        check();
        assertFalse(v.findViewById(R.id.ll_new_order_come).isShown());
        assertEquals(NEW + " SN1021 SN1022", sns());
    }

    /** At the bottom of 新订单, laid out at its real height with rows that show 抢单, a drag up loads the next page, again after a refused one. */
    @Test
    public void nextPage() {
        // Orders 21 to 28 are added to the four in NEW, so the final assertion expects twelve rows
        // once the next page has loaded.
        for (int id = 21; id <= 28; id++) {
            addOrder(id);
        }
        open(1);
        // This test avoids sns, which would stretch the list to 30000 pixels; the list keeps its
        // real height so it can reach its bottom.
        RecyclerView list = v.findViewById(R.id.lv_data);
        list.scrollToPosition(9);
        settle();
        // The bottom must be reached, because the pull-up only counts in the refresh layout when
        // the list cannot scroll further down.
        assertFalse(list.canScrollVertically(1));
        assertTrue(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.bt_button_content).isShown());
        JsonArray orders = server.state().getAsJsonArray("orders");
        synchronized (server) {
            // A bare number among the orders is meant to make the next page fail on the server
            // side; the test expects a toast starting with 服务器错误.
            orders.add(0);
        }
        // A negative drag moves up, which is the load-more direction.
        drag(v.findViewById(R.id.refreshLayout), -300);
        assertTrue(toast(), toast().startsWith("服务器错误"));
        synchronized (server) {
            orders.remove(orders.size() - 1);
        }
        // The second pull-up can only start if the app ended the failed load, because the refresh
        // layout ignores gestures while a load is unfinished.
        drag(v.findViewById(R.id.refreshLayout), -300);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** A resting rider starts work from the rest view and sees the list. */
    @Test
    public void startWork() {
        synchronized (server) {
            // 0 makes rider 1 a resting rider, so the rest view should show instead of the list.
            rider(1).addProperty("work_status", 0);
        }
        open(1);
        assertTrue(v.findViewById(R.id.ll_noWork).isShown());
        tap(v, R.id.tv_start_work);
        assertEquals(1, rider(1).get("work_status").getAsInt());
        assertFalse(v.findViewById(R.id.ll_noWork).isShown());
        assertEquals(NEW, sns());
    }

    /** A full-time rider's row actions: grab, pickup (refused before the goods are ready), delivery paid as shown, handover. */
    @Test
    public void actions() {
        open(1);
        // While SN1001 waits on the first tab, its time label is expected to read as the
        // customer's waiting time.
        assertTrue(time("SN1001").startsWith("顾客已等"));
        tap(row("SN1001"), R.id.bt_button_content);
        assertEquals("操作成功", toast());
        assertEquals(1, num(1, "ps_id"));
        assertEquals("SN1004 SN1002 SN1003", sns());
        tab(1);
        // act taps the row button and then confirms the CommonDialog it opens.
        act("SN1006", R.id.bt_button_content);
        assertEquals("商家尚未出货", toast());
        // The refused pickup must leave shipping_status at 0.
        assertEquals(0, num(6, "shipping_status"));
        act("SN1005", R.id.bt_button_content);
        assertEquals(1, num(5, "shipping_status"));
        tab(2);
        act("SN1008", R.id.bt_button_content);
        assertEquals(3, num(8, "order_status"));
        // SN1005, picked up on the second tab, is now expected among the third tab's rows.
        assertEquals("SN1011 SN1010 SN1009 SN1005", sns());
        assertEquals("¥3.50", text(row("SN1009"), R.id.tv_earnings));
        act("SN1009", R.id.bt_button_content);
        JsonArray bills = rider(1).getAsJsonArray("bills");
        // The earnings shown as ¥3.50 must be booked as the newest bill, written as +3.50.
        assertEquals("+3.50", bills.get(bills.size() - 1).getAsJsonObject().get("money").getAsString());
        act("SN1010", R.id.bt_button_content);
        assertTrue(order(10).get("is_connect").getAsBoolean());
    }

    /** A part-time rider grabs a relay leg, calls the first rider and cancels a relay not yet handed over. */
    @Test
    public void relayRider() {
        open(3);
        tap(row("SN1012"), R.id.bt_button_content);
        // The part-time rider 3 takes the relay leg while ps_id stays with rider 2.
        assertEquals(3, num(12, "relay_id"));
        assertEquals(2, num(12, "ps_id"));
        tab(1);
        // On a relay row, the img_call_to_store button is expected to dial the first rider's
        // number.
        call("SN1007", R.id.img_call_to_store, "13800000001");
        act("SN1007", R.id.bt_cancel_order);
        // num reads a removed relay_id as 0, the same as one set to 0.
        assertEquals(0, num(7, "relay_id"));
        assertEquals("SN1012", sns());
    }

    /** Calls from a row to the customer and to the shop. */
    @Test
    public void calls() {
        open(1);
        tab(1);
        call("SN1005", R.id.img_call_to_customer, "13900000101");
        call("SN1005", R.id.img_call_to_store, "0571-88000002");
    }

    /** The handover code of a relay order on the way: refused to its first rider, taken by a part-time rider's scan. */
    @Test
    public void handoverCode() {
        open(1);
        tab(2);
        tap(row("SN1009"), R.id.tv_order_code);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The handover dialog's view is an ImageView whose bitmap is the QR code, so the test
        // feeds that bitmap to the scanner.
        Bitmap code = ((BitmapDrawable) ((ImageView) shadowOf(dialog).getView()).getDrawable()).getBitmap();
        QRScanActivity scan = openScanner();
        frame(scan, code);
        assertEquals("您不是该订单的接力配送员", toast());
        // After the refusal the scanner stays open, so the same activity scans again.
        assertFalse(scan.isFinishing());
        synchronized (server) {
            // Logging in as rider 3 on the server side lets the same scanner make the second scan
            // as the part-time rider.
            server.state().addProperty("login_id", 3);
        }
        frame(scan, code);
        assertEquals(3, num(9, "relay_id"));
        assertTrue(order(9).get("is_connect").getAsBoolean());
        assertEquals("交接成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertTrue(scan.isFinishing());
    }

    /** A tap on a row opens its details for result; RESULT_OK back reloads the list. */
    @Test
    public void details() {
        open(1);
        tap(row("SN1001"), R.id.ll_root);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsNewActivity.class.getName(), intent.getComponent().getClassName());
        // The details screen gets the whole OrderBean under data_key1.
        assertEquals(1, ((OrderBean) intent.getSerializableExtra("data_key1")).getOrder_id());
        back(intent);
    }

    /** The scanner from the list: other text, an empty result, a blank frame, the light and the result back. */
    @Test
    public void scanner() {
        open(1);
        QRScanActivity scan = openScanner();
        frame(scan, CodeUtils.createImage("hello", 300, 300, null));
        // Text that is not a handover code goes to ScanResultActivity.
        assertEquals("hello", result(scan));
        // Calls the success callback directly with an empty string, since no image encodes one.
        capture(scan).getAnalyzeCallback().onAnalyzeSuccess(null, "");
        assertEquals("什么内容都没有", result(scan));
        frame(scan, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        assertEquals("扫描失败请重试", toast());
        CameraManager manager = (CameraManager) scan.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // A camera with a flash must be registered under id 0 before bt_open can switch its torch
        // on.
        shadowOf(manager).addCamera("0", camera);
        tap(scan.getWindow().getDecorView(), R.id.bt_open);
        assertTrue(shadowOf(manager).getTorchMode("0"));
        back(scanIntent);
    }

    private void open(int rider) {
        synchronized (server) {
            // login_id is set before MainActivity starts, so the first load is made as this rider.
            server.state().addProperty("login_id", rider);
        }
        main = start(MainActivity.class, null);
        v = main.findViewById(R.id.fl_order);
    }

    private String sns() {
        RecyclerView list = v.findViewById(R.id.lv_data);
        // Measuring at an exact 1080 by 30000 pixels makes the RecyclerView create a child for
        // each row that fits, so the loop sees every loaded order rather than only those on
        // screen.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(30000, EXACTLY));
        list.layout(0, 0, 1080, 30000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(' ').append(text(list.getChildAt(i), R.id.tv_order_number).replace("订单编号：", ""));
        }
        // An empty list gives "", and trim drops the leading space added before the first number.
        return s.toString().trim();
    }

    private View row(String sn) {
        RecyclerView list = v.findViewById(R.id.lv_data);
        // Forces the full layout first so that rows off screen become children.
        sns();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches by suffix, so "SN1001" finds the row labelled 订单编号：SN1001.
            if (text(list.getChildAt(i), R.id.tv_order_number).endsWith(sn)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + sn);
    }

    private void tap(View root, int id) {
        View view = root.findViewById(id);
        // Fails on a view the user could not press instead of clicking it anyway.
        assertTrue(view.isShown() && view.isEnabled());
        click(root, id);
    }

    private String time(String sn) {
        TextView t = row(sn).findViewById(R.id.tv_time_view);
        // "-" marks a hidden label, so a hidden label never matches expected text.
        return t.isShown() ? t.getText().toString() : "-";
    }

    private void act(String sn, int id) {
        tap(row(sn), id);
        sure(CommonDialog.class);
    }

    private void call(String sn, int id, String phone) {
        tap(row(sn), id);
        // The dialog must show the number before it is confirmed; afterwards the activity must
        // have started a call to that same number.
        assertEquals(phone, text(dialog(CallPhoneDialog.class).getWindow().getDecorView(), R.id.tv_dialog_content));
        sure(CallPhoneDialog.class);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:" + phone, intent.getDataString());
    }

    private void tab(int i) {
        ((TabLayout) v.findViewById(R.id.tabLayout)).getTabAt(i).select();
        settle();
    }

    private void group(int i) {
        tap(v, R.id.ll_select_group);
        // Picks entry i in the latest list dialog, which is the one ll_select_group just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        settle();
    }

    private void check() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
    }

    /** How many of the order list's new-order checks wait on the main thread. */
    private int waitingChecks() {
        // newOrderCheck is read by reflection and compared by identity with each queued callback,
        // so only that Runnable object counts.
        Object check = ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentById(R.id.fl_order), "newOrderCheck");
        int n = 0;
        // Walks the main looper's pending messages through the private fields of MessageQueue and
        // Message; an empty queue gives 0.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            n += m.getCallback() == check ? 1 : 0;
        }
        return n;
    }

    private void addOrder(int id) {
        synchronized (server) {
            // A deep copy of order 1, so edits to the new order leave order 1 unchanged.
            JsonObject o = order(1).deepCopy();
            o.addProperty("order_id", id);
            // Ids of two digits give numbers like theirs: 21 becomes SN1021.
            o.addProperty("order_sn", "SN10" + id);
            // A pay time one second from now makes the added order the newest.
            o.addProperty("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 1000)));
            server.state().getAsJsonArray("orders").add(o);
        }
    }

    /** RESULT_OK for the activity started with intent reloads the list (order 1 taken meanwhile). */
    private void back(Intent intent) {
        synchronized (server) {
            // Order 1 is taken by rider 2 first, so the reload shows as SN1001 leaving the list.
            order(1).addProperty("ps_id", 2);
        }
        // Delivers RESULT_OK for the request the given intent started.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("SN1004 SN1002 SN1003", sns());
    }

    private QRScanActivity openScanner() {
        tap(v, R.id.img_scan);
        scanIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(QRScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        // The scanner is started with the very intent the list sent, so its result can be returned
        // to the list.
        return start(QRScanActivity.class, scanIntent);
    }

    private CaptureFragment capture(QRScanActivity scan) {
        return (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
    }

    private void frame(QRScanActivity scan, Bitmap frame) {
        // Hands the bitmap straight to the capture fragment's analysis in place of a camera frame;
        // settle then runs the work that analysis posted.
        capture(scan).analyze(frame);
        settle();
    }

    private String result(Activity scan) {
        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), intent.getComponent().getClassName());
        // The scanned text arrives as the data_key1 extra.
        return intent.getStringExtra("data_key1");
    }

    private JsonObject rider(int id) {
        // Riders are stored in id order from 1, so rider id sits at index id - 1.
        return server.state().getAsJsonArray("riders").get(id - 1).getAsJsonObject();
    }

    private int num(int order, String key) {
        JsonElement e = order(order).get(key);
        // A missing key reads as 0.
        return e == null ? 0 : e.getAsInt();
    }
}
