/*
 * Opens OrderDetailsNewActivity for orders in ApiServer's state and checks labels, timers,
 * incomes, button actions and on-time verdicts. Each case first calls put to set the order's times
 * as minutes from now, then as to pick the rider, then open; as sets both the server's login_id
 * and the cached UserInfo so phone and server agree on who is asking. Changes made by one case
 * stay in the server's state for the later cases of the same test. screen and row turn what is
 * shown into compact strings, dropping running seconds and turning colours into hex, so each case
 * is a single string compare.
 */
package com.norbezo.cocosandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbezo.cocosandroid.mode.bean.OrderBean;
import com.norbezo.cocosandroid.mode.bean.UserInfo;
import com.norbezo.cocosandroid.mode.utils.PreferencesHelper;
import com.norbezo.cocosandroid.view.activity.HistoryOrderActivity;
import com.norbezo.cocosandroid.view.activity.OrderDetailsNewActivity;
import com.norbezo.cocosandroid.view.dialog.CallPhoneDialog;
import com.norbezo.cocosandroid.view.dialog.CommonDialog;
import com.norbezo.cocosandroid.view.dialog.CommonInputDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OrderDetailsTest extends AppTestBase {
    private static final Gson GSON = new Gson();
    /**
     * The main action button whose label changes with the order's stage.
     */
    private static final int BT = R.id.bt_state_content;
    /**
     * The order of these ids fixes the order of the fields in the expected strings; a hidden view
     * gives "-".
     */
    private static final int[] SCREEN = {BT, R.id.tv_order_income, R.id.tv_income_gs, R.id.tv_two_time_label,
            R.id.tv_three_time_label, R.id.tv_order_time, R.id.tv_order_time_type, R.id.tv_cancel_timer};

    /** Each stage of an order for a full-time (1) and a part-time (3, 4) rider: labels, timers, income, button. */
    @Test
    public void stages() {
        // Each case is rider, order id, times for put, and the expected screen; for example
        // "ensure_time -9.5" sets ensure_time to 9.5 minutes ago.
        Object[][] cases = {
                {1, 1, "ensure_time -9.5", "抢单|¥4.00|配送费4.00元|出货时间|预估送达时间|剩余 30分秒|剩余时间|-|"},
                {1, 5, "ensure_time -10.5", "确认取货|¥5.00|配送费5.00元|出货时间|预估送达时间|剩余 34分秒|剩余时间|取消订单(s)|"},
                {1, 6, "estimated_delivery 49.5", "确认取货|¥5.00|配送费5.00元|预估出货时间|预估送达时间|剩余 49分秒|剩余时间|-|"},
                {1, 8, "ensure_time -60 rush_time -60", "确认送达|¥5.00|配送费5.00元|取货时间|预估送达时间|超时 15分秒|订单超时|-|"},
                {1, 9, "ensure_time -20.5", "确认送达|¥3.50|全职段配送费3.50元|取货时间|预估送达时间|剩余 11分秒|剩余时间|-|"},
                {1, 10, "estimated_delivery 29.5", "确认交接|¥4.00|全职段配送费4.00元|取货时间|预估送达时间|剩余 29分秒|剩余时间|-|"},
                {1, 11, "ensure_time -33.5", "-|¥3.50|全职段配送费3.50元|取货时间|交接时间|接力成功|-|-|"},
                {1, 15, "", "-|¥5.00|配送费5.00元|取货时间|确认送达时间|配送完成|准时送达|-|"},
                {1, 17, "", "-|¥3.50|全职段配送费3.50元|取货时间|交接时间|配送完成|订单超时|-|"},
                {3, 3, "ensure_time -1.5", "抢单|¥6.00|配送费6.00元|预估出货时间|预估送达时间|剩余 45分秒|剩余时间|-|"},
                {3, 12, "", "抢单|¥2.50|兼职段配送费2.50元|出货时间|预估送达时间|全职取货中|-|-|"},
                {3, 7, "", "取消订单|¥2.50|兼职段配送费2.50元|出货时间|预估送达时间|全职取货中|-|-|"},
                {4, 10, "", "确认交接|¥2.50|兼职段配送费2.50元|取货时间|预估送达时间|等待交接|-|取消订单|"},
                {3, 11, "", "确认送达|¥2.50|兼职段配送费2.50元|交接时间|预估送达时间|剩余 16分秒|剩余时间|-|"},
                {3, 17, "", "-|¥2.50|兼职段配送费2.50元|交接时间|确认送达时间|配送完成|准时送达|-|"},
        };
        for (Object[] c : cases) {
            put((int) c[1], (String) c[2]);
            as((int) c[0]);
            // The failure message names the rider and order of the failing case.
            assertEquals(c[0] + " " + c[1], c[3], screen(open((int) c[1])));
        }
    }

    /** Running timers: the countdown turns to 订单超时 when it runs out, the cancel timer hides after its 2 minutes. */
    @Test
    public void timersRunOut() {
        // rush_time 1.5 minutes ago leaves 28 minutes on the countdown while ensure_time an hour
        // ago shows the cancel timer.
        put(5, "ensure_time -60 rush_time -1.5");
        as(1);
        Activity a = open(5);
        assertTrue(screen(a).endsWith("|剩余 28分秒|剩余时间|取消订单(s)|"));
        // Running the main looper 29 minutes ahead passes the countdown's end and the cancel
        // timer's 2 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertTrue(screen(a).endsWith("|超时 0分秒|订单超时|-|"));
    }

    /** Each button's action through its 确定: cancel relay, pick up, grab either leg, hand over, deliver, cancel by the timer. */
    @Test
    public void actions() {
        // Each case is rider, order id, view to tap, order field to check, and its expected value
        // afterwards.
        Object[][] cases = {
                {3, 7, BT, "relay_id", "0"},
                {1, 7, BT, "shipping_status", "1"},
                {1, 3, BT, "ps_id", "1"},
                {3, 9, BT, "relay_id", "3"},
                {1, 10, BT, "is_connect", "true"},
                {1, 8, BT, "order_status", "3"},
                {1, 5, R.id.tv_cancel_timer, "ps_id", "0"},
        };
        for (Object[] c : cases) {
            as((int) c[0]);
            OrderDetailsNewActivity a = open((int) c[1]);
            tap(a, (int) c[2]);
            // Only some actions ask for confirmation through a CommonDialog; the rest send their
            // request on the tap.
            if (ShadowDialog.getLatestDialog() instanceof CommonDialog) {
                sure(CommonDialog.class);
            }
            String what = c[1] + " " + c[3];
            assertEquals(what, c[4], order((int) c[1]).get((String) c[3]).getAsString());
            assertEquals(what, "操作成功", toast());
            assertTrue(what, a.isFinishing());
            // Success shows 操作成功, closes the screen and reports RESULT_OK to the screen that
            // opened it.
            assertEquals(what, Activity.RESULT_OK, shadowOf(a).getResultCode());
        }
    }

    /** Copy the order and pick-up numbers, call customer, shop and the other rider, message the customer. */
    @Test
    public void copyCallMessage() {
        as(1);
        OrderDetailsNewActivity a = open(10);
        tap(a, R.id.tv_copy_orderNumber);
        assertEquals("SN1010", clip());
        tap(a, R.id.tv_copy_dayNumber);
        assertEquals("#10", clip());
        assertEquals("复制成功", toast());
        call(a, R.id.img_call_to_customer, "13900000102");
        call(a, R.id.img_call_to_shop, "0571-88000001");
        call(a, R.id.img_call_to_rider, "13800000004");
        tap(a, R.id.img_weichat);
        ((EditText) dialog(CommonInputDialog.class).findViewById(R.id.edit_dialog_input)).setText(" 马上到 ");
        sure(CommonInputDialog.class);
        assertEquals("消息发送成功", toast());
        JsonArray messages = server.state().getAsJsonArray("messages");
        JsonObject m = messages.get(messages.size() - 1).getAsJsonObject();
        // user_id and rider_id print through JsonElement.toString, bare numbers, while content
        // uses getAsString to avoid the quotes.
        assertEquals("102 1 马上到", m.get("user_id") + " " + m.get("rider_id") + " " + m.get("content").getAsString());
        // As rider 4, the other rider of order 10 is rider 1, so the rider call goes to rider 1's
        // number.
        as(4);
        call(open(10), R.id.img_call_to_rider, "13800000001");
    }

    /** On-time or overdue verdicts of completed orders, takeaway and booking, one rider and relay (also without its first rider), on the details screen and the history list. */
    @Test
    public void verdicts() {
        // A relay order with times far enough back that the first leg alone decides nothing; each
        // case adds its own relay and confirm times.
        String relay = "ensure_time -200 rush_time -100 ";
        String booking = "estimated_delivery -70 " + relay;
        // Each case is rider, order, times, the expected verdict with full-time and part-time use
        // time and colour, and the expected history row with its colour. For example rush_time -60
        // and confirm_time -12 give 48 minutes, shown as 48分0秒; rush_time -90 and confirm_time -25
        // give 65 minutes, shown as 1小时5分.
        Object[][] cases = {
                {1, 15, "ensure_time -50 rush_time -60 finish_time -30 confirm_time -12", "准时送达|48分0秒 555555| 555555", "已完成|999999"},
                {1, 15, "ensure_time -200 rush_time -60 finish_time -30 confirm_time -12", "订单超时|48分0秒 f5a623| 555555", "已完成(超时)|ff5555"},
                {1, 16, "estimated_delivery -30 rush_time -50 confirm_time -25", "准时送达|25分0秒 555555| 555555", "已完成|999999"},
                {1, 16, "ensure_time -20 estimated_delivery -30 rush_time -90 confirm_time -25", "订单超时|1小时5分 f5a623| 555555", "已完成(超时)|ff5555"},
                {1, 17, relay + "relay_time -85 confirm_time -70", "准时送达|15分0秒 555555|15分0秒 555555", "已完成|999999"},
                {1, 17, relay + "relay_time -75 confirm_time -50", "订单超时|25分0秒 f5a623|25分0秒 f5a623", "已完成(超时)|ff5555"},
                {3, 17, relay + "relay_time -85 confirm_time -60", "订单超时|15分0秒 555555|25分0秒 f5a623", "已完成(超时)|ff5555"},
                {3, 17, relay + "relay_time -75 confirm_time -70", "准时送达|25分0秒 f5a623|5分0秒 555555", "已完成|999999"},
                {1, 17, booking + "relay_time -72 confirm_time -60", "准时送达|28分0秒 555555|12分0秒 555555", "已完成|999999"},
                {3, 17, booking + "relay_time -65 confirm_time -45", "订单超时|35分0秒 f5a623|20分0秒 f5a623", "已完成(超时)|ff5555"},
        };
        for (Object[] c : cases) {
            put((int) c[1], (String) c[2]);
            as((int) c[0]);
            Activity a = open((int) c[1]);
            String what = c[0] + " " + c[2];
            assertEquals(what, c[3], text(a, R.id.tv_order_time_type) + "|" + use(a, R.id.tv_full_time_rider_use_time)
                    + "|" + use(a, R.id.tv_part_time_rider_use_time));
            assertEquals(what, c[4], row((int) c[1]));
        }
        synchronized (server) {
            // Clearing ps_id leaves the relay without its full-time rider, so that name comes out
            // empty.
            order(17).addProperty("ps_id", 0);
        }
        Activity a = open(17);
        assertEquals("订单超时|王芳|", text(a, R.id.tv_order_time_type) + "|" + text(a, R.id.tv_part_time_rider_name) + "|" + text(a, R.id.tv_full_time_rider_name));
    }

    /** A refused grab (taken meanwhile) shows the server's message, a stopped server 网络异常; nothing changes, the loading ends. */
    @Test
    public void refusedAndFailedGrab() {
        as(1);
        OrderDetailsNewActivity a = open(1);
        synchronized (server) {
            // The order is taken by rider 2 while the screen is open, so the grab below is refused
            // by the server.
            order(1).addProperty("ps_id", 2);
        }
        tap(a, BT);
        assertEquals("该订单已被抢", toast());
        // After both the refused and the failed grab the loading dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.stop();
        tap(a, BT);
        assertTrue(toast(), toast().startsWith("网络异常"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        // order still reads the stopped server's state, which keeps rider 2 as the taker.
        assertEquals(2, order(1).get("ps_id").getAsInt());
    }

    /** A logged-out rider (login_id 0): the screen finishes via exitLogin and the cached user is dropped. */
    @Test
    public void loggedOut() {
        as(1);
        synchronized (server) {
            // login_id 0 means the server treats the request as coming from no logged-in rider.
            server.state().addProperty("login_id", 0);
        }
        assertTrue(open(1).isFinishing());
        assertEquals(null, PreferencesHelper.getInstance().getUserInfo());
    }

    /**
     * Users above 2 are cached with rider_type 1 and the others with 0, e.g. as(3) saves user 3
     * with rider_type 1.
     */
    private void as(int user) {
        synchronized (server) {
            server.state().addProperty("login_id", user);
        }
        PreferencesHelper.getInstance().saveUserInfo(GSON.fromJson("{\"user_id\":" + user + ",\"rider_type\":" + (user > 2 ? 1 : 0) + "}", UserInfo.class));
    }

    private OrderDetailsNewActivity open(int id) {
        // Only the order id is passed; the screen loads every other detail from the server.
        OrderBean bean = GSON.fromJson("{\"order_id\":" + id + "}", OrderBean.class);
        Context c = RuntimeEnvironment.getApplication();
        return start(OrderDetailsNewActivity.class, new Intent(c, OrderDetailsNewActivity.class).putExtra("data_key1", bean));
    }

    /**
     * Reads "field minutes" pairs and stores each field as now plus those minutes, formatted in
     * the default time zone AppTestBase set; "-9.5" becomes 570000 ms before now. An empty string
     * splits to one token, so the loop does not run, and a trailing unpaired token is ignored.
     */
    private void put(int id, String times) {
        String[] p = times.split(" ");
        long now = new Date().getTime();
        synchronized (server) {
            for (int i = 0; i + 1 < p.length; i += 2) {
                order(id).addProperty(p[i], new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now + Math.round(Double.parseDouble(p[i + 1]) * 60000))));
            }
        }
    }

    private void tap(Activity a, int id) {
        // Fails if the view is hidden, so no case taps a button the rider could not see.
        assertTrue(a.findViewById(id).isShown());
        click(a.getWindow().getDecorView(), id);
    }

    private void call(Activity a, int id, String number) {
        tap(a, id);
        // The dialog must show the expected number before 确定 starts the call.
        assertEquals(number, ((TextView) dialog(CallPhoneDialog.class).findViewById(R.id.tv_dialog_content)).getText().toString());
        sure(CallPhoneDialog.class);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:" + number, call.getAction() + " " + call.getDataString());
    }

    private static String screen(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int id : SCREEN) {
            View v = a.findViewById(id);
            // Digit runs just before 秒 or s are removed, so "剩余 30分12秒" compares as "剩余 30分秒" and
            // "取消订单(118s)" as "取消订单(s)".
            s.append(v.isShown() ? ((TextView) v).getText().toString().replaceAll("\\d+(?=[秒s])", "") : "-").append('|');
        }
        return s.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String use(Activity a, int id) {
        // Masking with 0xffffff drops the alpha byte, so 0xff555555 prints as "555555".
        return text(a, id) + " " + Integer.toHexString(((TextView) a.findViewById(id)).getCurrentTextColor() & 0xffffff);
    }

    private static String clip() {
        ClipboardManager m = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The last copy is the clipboard's primary clip, read from its first item.
        return m.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Opens the history list, lays it out 9000 pixels tall so every row exists as a child, and
     * finds the row whose number ends with "SN10" plus the id, e.g. SN1017 for 17. Returns the
     * time text and the colour of its first ForegroundColorSpan, or "-" when the time view is
     * hidden.
     */
    private String row(int id) {
        RecyclerView list = start(HistoryOrderActivity.class, null).findViewById(R.id.lv_data);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 9000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (((TextView) v.findViewById(R.id.tv_order_number)).getText().toString().endsWith("SN10" + id)) {
                TextView t = v.findViewById(R.id.tv_time_view);
                Spanned s = (Spanned) t.getText();
                return t.isShown() ? s + "|" + Integer.toHexString(s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor() & 0xffffff) : "-";
            }
        }
        throw new AssertionError("no row " + id);
    }
}
