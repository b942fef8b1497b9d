/*
 * Drives MainActivity's home page and the screens it opens under Robolectric against ApiServer,
 * checking both what each screen shows and what the server's JSON state records. Most tests call
 * home() first, which starts a fresh MainActivity and fills main and home; entry and open click a
 * home entry and assert which activity it starts, and open also starts that activity from the
 * recorded intent. Server state is read through rider and order, and edits made while the app may
 * still have requests in flight are done inside synchronized (server). The row helpers build or
 * lay out list rows directly so their texts can be read.
 */
package com.norbezo.cocosandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbezo.cocosandroid.mode.bean.OrderBean;
import com.norbezo.cocosandroid.mode.utils.PreferencesHelper;
import com.norbezo.cocosandroid.view.activity.*;
import com.norbezo.cocosandroid.view.dialog.CallPhoneDialog;
import com.norbezo.cocosandroid.view.dialog.CommonDialog;
import com.norbezo.cocosandroid.view.fragment.HomeFragment;
import com.norbezo.cocosandroid.view.fragment.OrderFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ApiServer;

public class HomeAndScreensTest extends AppTestBase {
    /**
     * Set by home(); entry and the result and dialog checks read the activities it started.
     */
    private MainActivity main;
    /**
     * The home page container inside main, null until home() has run.
     */
    private View home;

    /**
     * Built the same way AppTestBase.startServer builds BaseApi's address, so URLs the app derives
     * from it can be compared exactly.
     */
    private String base() {
        return "http://localhost:" + server.getPort() + "/";
    }

    /**
     * Starts a new MainActivity on each call, so changing login_id and calling this again loads
     * the page as another rider.
     */
    private View home() {
        main = start(MainActivity.class, null);
        return home = main.findViewById(R.id.fl_home);
    }

    /**
     * click settles first, so whatever the click started has finished; getNextStartedActivity pops
     * one intent per call, and if the click started nothing, i is null and getComponent throws.
     */
    private Intent entry(int id, Class<?> cls) {
        click(home, id);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * The started screen gets the very intent the home page built, extras included.
     */
    private <T extends Activity> T open(int id, Class<T> cls) {
        return start(cls, entry(id, cls));
    }

    /**
     * Rider ids map to array positions as id - 1, so rider(1) is element 0 of the riders array.
     */
    private JsonObject rider(int id) {
        return server.state().getAsJsonArray("riders").get(id - 1).getAsJsonObject();
    }

    /**
     * An extra that is missing shows up as "null" in the joined string.
     */
    private static String extras(Intent i) {
        return i.getStringExtra("data_key1") + " " + i.getStringExtra("data_key2");
    }

    private static String url(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    /**
     * The decor view is the window's root, so lookups by id reach every view of the activity.
     */
    private static View v(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        return text(v(a), id);
    }

    /**
     * getView with no recycled view binds a fresh row, so row i can be read whether or not the
     * list has laid it out.
     */
    private static String row(ListView lv, int i, int id) {
        return text(lv.getAdapter().getView(i, null, lv), id);
    }

    private static View row(RecyclerView rv, int i) {
        // An exact 5000 by 5000 measure and layout makes the RecyclerView bind enough rows that
        // findViewHolderForAdapterPosition returns a holder; a position that is not laid out gives
        // null and the itemView access throws.
        int spec = View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 5000, 5000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Start: orders and home page with figures, user, notices and entries per rider. */
    @Test
    public void startShowsOrdersAndHome() {
        home();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_order) instanceof OrderFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_home) instanceof HomeFragment);
        // Ten texts joined with single spaces, in the same order as the expected string: today's
        // count, average time, accuracy, name, type, balance, status, switch label, sign label and
        // duty hours.
        assertEquals("4 35 75% 张伟 全职配送员 ¥128.50 接单中 结束接单 值班打卡 11:00-13:00",
                String.join(" ", text(home, R.id.tv_today_order_count), text(home, R.id.tv_average_use_time), text(home, R.id.tv_accuracy_rate),
                        text(home, R.id.tv_rider_name), text(home, R.id.tv_rider_type), text(home, R.id.tv_my_balance), text(home, R.id.tv_work_status),
                        text(home, R.id.tv_work_switch), text(home, R.id.tv_sign), text(home, R.id.tv_sign_time)));
        ViewGroup notices = home.findViewById(R.id.marqueeView);
        assertEquals(2, notices.getChildCount());
        assertEquals("周末雨天配送提醒", text(notices.getChildAt(1), R.id.tv_news_content));
        assertTrue(((ViewFlipper) notices).isFlipping());
        // View.VISIBLE is 0 while INVISIBLE is 4 and GONE is 8, so the sum equals VISIBLE only
        // when all four views are visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_zb_set).getVisibility() + home.findViewById(R.id.rl_invite).getVisibility()
                + home.findViewById(R.id.rl_sign).getVisibility() + home.findViewById(R.id.rl_news).getVisibility());
        assertEquals(1, PreferencesHelper.getInstance().getUserInfo().getUser_id());

        // login_id picks the rider the server answers for; rider 4 is a part-time rider with one
        // order today.
        server.state().addProperty("login_id", 4);
        home();
        assertEquals("赵敏 兼职配送员 1 25 0%", String.join(" ", text(home, R.id.tv_rider_name), text(home, R.id.tv_rider_type),
                text(home, R.id.tv_today_order_count), text(home, R.id.tv_average_use_time), text(home, R.id.tv_accuracy_rate)));
        for (int id : new int[]{R.id.rl_sign, R.id.tv_zb_set, R.id.rl_invite}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
    }

    /** A pull down on the home page reloads it from the server. */
    @Test
    public void pullToRefreshReloads() {
        home();
        // The server's threads read the same JSON, so the edits are made under its lock.
        synchronized (server) {
            rider(1).addProperty("rider_money", "200");
            // Removing the second notice should leave the marquee with one child once the page
            // reloads.
            server.state().getAsJsonArray("notices").remove(1);
        }
        // A drag of 400 down from y 300 pulls the refresh layout; drag settles, so the reload has
        // landed before the asserts.
        drag(home.findViewById(R.id.refresh), 400);
        // The stored "200" is shown with the currency sign and two decimals.
        assertEquals("¥200.00", text(home, R.id.tv_my_balance));
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.marqueeView)).getChildCount());
    }

    /** The auto refresh switch is stored and labelled. */
    @Test
    public void autoRefreshSwitch() {
        home();
        // Each click toggles the checkbox; the stored flag and the label follow it both ways.
        click(home, R.id.cb_refresh_state);
        assertTrue(PreferencesHelper.getInstance().isAutoRefresh());
        assertEquals("已开启", text(home, R.id.tv_refresh_status));
        click(home, R.id.cb_refresh_state);
        assertFalse(PreferencesHelper.getInstance().isAutoRefresh());
        assertEquals("已关闭", text(home, R.id.tv_refresh_status));
    }

    /** The work switches change the server's work status and the screen follows. */
    @Test
    public void workSwitch() {
        home();
        // The text switch ends work (server work_status 0), and the checkbox click below turns it
        // back to 1.
        click(home, R.id.tv_work_switch);
        assertEquals(0, rider(1).get("work_status").getAsInt());
        assertEquals("休息中 开始接单", text(home, R.id.tv_work_status) + " " + text(home, R.id.tv_work_switch));
        assertFalse(((CheckBox) home.findViewById(R.id.cb_work_state)).isChecked());
        click(home, R.id.cb_work_state);
        assertEquals(1, rider(1).get("work_status").getAsInt());
        assertEquals("接单中 结束接单", text(home, R.id.tv_work_status) + " " + text(home, R.id.tv_work_switch));
    }

    /** Check-in is recorded once; a second tap is refused on the phone. */
    @Test
    public void checkIn() {
        home();
        click(home, R.id.rl_sign);
        // Read back from the server so the shown time can be compared with what was recorded.
        String time = rider(1).get("sign_time").getAsString();
        assertEquals("已打卡", text(home, R.id.tv_sign));
        // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" time are HH:mm, the form the screen
        // shows.
        assertEquals(time.substring(11, 16), text(home, R.id.tv_sign_time));
        // The second tap is refused without a request, so the stored sign_time stays as it was.
        click(home, R.id.rl_sign);
        assertEquals("您已经打过卡了", toast());
        assertEquals(time, rider(1).get("sign_time").getAsString());
    }

    /** A picked head image is uploaded and saved as the rider's head image; an unreadable one sends nothing. */
    @Test
    public void newHeadImage() throws Exception {
        home();
        Uri unreadable = Uri.parse("content://media/1");
        // A stream whose first read throws makes the app take its read-failure path and send no
        // upload.
        shadowOf(main.getContentResolver()).registerInputStream(unreadable, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        });
        pickHeadImage(unreadable);
        assertEquals("图片读取失败", toast());
        File file = new File(main.getCacheDir(), "head.png");
        // Three bytes are enough to give the picker a readable file to upload.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        pickHeadImage(Uri.fromFile(file));
        String saved = rider(1).get("headimgurl").getAsString();
        // The server files the upload under uploads/ named by user id, so rider 1 gets
        // uploads/1.png.
        assertEquals(base() + "uploads/1.png", saved);
        assertEquals(saved, PreferencesHelper.getInstance().getUserInfo().getHeadimgurl());
    }

    /**
     * Taps the head image, takes the GET_CONTENT request the app started for a result, answers it
     * with RESULT_OK and the image URI as data, then settles so the upload finishes.
     */
    private void pickHeadImage(Uri image) {
        click(home, R.id.img_head);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        settle();
    }

    /** Each entry of the home page opens its screen. */
    @Test
    public void entriesOpenTheirScreens() {
        home();
        // Pairs of view id and expected activity class, read two entries at a time by the loop
        // below.
        Object[] entries = {R.id.rl_my_wallet, MyWalletActivity.class, R.id.tv_history_order, HistoryOrderActivity.class,
                R.id.tv_send_statistics, DeliveryStatisticsActivity.class, R.id.tv_bind_zfb, BindAccountActivity.class,
                R.id.tv_complaints, ComplaintsActivity.class, R.id.tv_yinsi, PrivacyProtocolActivity.class,
                R.id.rl_invite, ShareWebActivity.class, R.id.rl_scan_code, QRScanActivity.class};
        for (int i = 0; i < entries.length; i += 2) {
            entry((Integer) entries[i], (Class<?>) entries[i + 1]);
        }
        // The duty-set entry passes its title in data_key1 and its URL, carrying user id 1, in
        // data_key2.
        assertEquals("值班设置 " + base() + "mobile/ClockIn/index?user_id=1", extras(entry(R.id.tv_zb_set, WebContentActivity.class)));
        ((ViewGroup) home.findViewById(R.id.marqueeView)).getChildAt(1).performClick();
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(WebContentActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("配送公告 " + base() + "mobile/notice?id=2", extras(notice));
    }

    /** The service call asks first, then calls the service number. */
    @Test
    public void serviceCall() {
        home();
        click(home, R.id.tv_call_phone);
        // The confirmation dialog shows the service number before anything is dialled.
        assertEquals("12345678900", text(dialog(CallPhoneDialog.class).getWindow().getDecorView(), R.id.tv_dialog_content));
        // Tapping 确定 starts ACTION_CALL; AppTestBase.startServer granted CALL_PHONE for this.
        sure(CallPhoneDialog.class);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345678900", call.getDataString());
    }

    /** Exit clears the cached user and closes the app. */
    @Test
    public void exit() {
        home();
        click(home, R.id.tv_exit);
        // The exit confirmation goes through CommonDialog's 确定; afterwards the cached user is gone
        // and MainActivity is finishing.
        sure(CommonDialog.class);
        assertNull(PreferencesHelper.getInstance().getUserInfo());
        assertTrue(main.isFinishing());
    }

    /** Red packet: today's progress, one claim, none short of the target. */
    @Test
    public void redPacket() {
        // Started directly, without the home page; the server answers for the rider of login_id.
        RedPacketActivity a = start(RedPacketActivity.class, null);
        // Rider 1 has done 4 orders against a target of 3, and 3 of 3 packets are still left.
        assertEquals("4/3 3/3 立即领取", text(a, R.id.tv_today_task_rate) + " " + text(a, R.id.tv_red_packet_count) + " " + text(a, R.id.tv_get));
        click(v(a), R.id.tv_get);
        // The claim is recorded on the server as the first user of the award.
        assertEquals(1, server.state().getAsJsonObject("award").getAsJsonArray("users").get(0).getAsJsonObject().get("user_id").getAsInt());
        ListView lv = a.findViewById(R.id.lv_data);
        // The first row shows the claimant and the second is the placeholder row for an unclaimed
        // packet.
        assertEquals("阿伟 虚位以待", row(lv, 0, R.id.tv_user_name) + " " + row(lv, 1, R.id.tv_user_name));
        assertEquals("2/3", text(a, R.id.tv_red_packet_count));
        // A fresh screen sees the claim already made, so the button reads 已领取 and is disabled.
        a = start(RedPacketActivity.class, null);
        assertEquals("已领取", text(a, R.id.tv_get));
        assertFalse(a.findViewById(R.id.tv_get).isEnabled());
        // Rider 2 has done 2 of 3 orders, so the button says the target is not met and stays
        // disabled.
        server.state().addProperty("login_id", 2);
        a = start(RedPacketActivity.class, null);
        assertEquals("2/3 今日单量尚未达标", text(a, R.id.tv_today_task_rate) + " " + text(a, R.id.tv_get));
        assertFalse(a.findViewById(R.id.tv_get).isEnabled());
    }

    /** Wallet: balance, bills, load more (again after a refused and a failed one), and the empty view without bills. */
    @Test
    public void wallet() {
        home();
        MyWalletActivity a = open(R.id.rl_my_wallet, MyWalletActivity.class);
        ListView lv = a.findViewById(R.id.lv_data);
        assertEquals("¥128.50", text(a, R.id.tv_balance));
        // The first page holds 10 bills, newest first.
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals("配送收入 SN1015 +5.00", row(lv, 0, R.id.tv_bill_title) + " " + row(lv, 0, R.id.tv_bill_money));
        View refresh = a.findViewById(R.id.refreshLayout);
        // The list must sit at its last row so that an upward drag loads the next page rather than
        // nothing.
        lv.setSelection(9);
        settle();
        synchronized (server) {
            // The extra 0 entry makes the next load-more come back with a server error toast.
            rider(1).getAsJsonArray("bills").add(0);
        }
        drag(refresh, -400);
        assertTrue(toast(), toast().startsWith("服务器错误"));
        // The port is kept so the server can restart where BaseApi's address still points.
        int port = server.getPort();
        server.stop();
        // With the server stopped the same load-more fails as a network error and the list keeps
        // its rows.
        drag(refresh, -400);
        assertTrue(toast(), toast().startsWith("网络异常"));
        // Restarted on the same port; the third load-more succeeds and the list grows to 12 rows.
        server = ApiServer.start(port, null);
        drag(refresh, -400);
        assertEquals(12, lv.getAdapter().getCount());
        assertEquals("提现 -50.00", row(lv, 11, R.id.tv_bill_title) + " " + row(lv, 11, R.id.tv_bill_money));
        synchronized (server) {
            rider(1).add("bills", new JsonArray());
        }
        // Back at the top, a downward drag refreshes the whole list instead of loading more.
        lv.setSelection(0);
        settle();
        drag(refresh, 400);
        assertEquals(View.GONE, lv.getVisibility());
        ViewGroup loading = a.findViewById(R.id.loading);
        // The empty text is the last child of the loading layout.
        TextView empty = (TextView) loading.getChildAt(loading.getChildCount() - 1);
        assertEquals("暂无数据", empty.getText().toString());
        assertTrue(empty.isShown());
    }

    /** The statistics show one row a day, newest first. */
    @Test
    public void statistics() {
        synchronized (server) {
            // Moving order 15's confirmation to a fixed past day splits the statistics into a row
            // for today and one for that day.
            order(15).addProperty("confirm_time", "2024-03-05 12:00:00");
        }
        home();
        RecyclerView rv = open(R.id.tv_send_statistics, DeliveryStatisticsActivity.class).findViewById(R.id.rv_statistics);
        assertEquals(2, rv.getAdapter().getItemCount());
        View today = row(rv, 0);
        // Today's row shows the current year from the phone's calendar, 3 orders and 14.00 in
        // income.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + " 3 14.00", text(today, R.id.tv_year) + " " + text(today, R.id.tv_oder_count) + " " + text(today, R.id.tv_order_money));
        View old = row(rv, 1);
        assertEquals("2024 03-05 1 5.00", String.join(" ", text(old, R.id.tv_year), text(old, R.id.tv_month_day), text(old, R.id.tv_oder_count), text(old, R.id.tv_order_money)));
    }

    /** The history lists the rider's completed orders; a tap opens the order's details. */
    @Test
    public void history() {
        home();
        HistoryOrderActivity a = open(R.id.tv_history_order, HistoryOrderActivity.class);
        RecyclerView rv = a.findViewById(R.id.lv_data);
        // Rider 1 has four completed orders, listed from SN1015 to SN1018.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertTrue(text(row(rv, 0), R.id.tv_order_number).endsWith("SN1015"));
        assertTrue(text(row(rv, 3), R.id.tv_order_number).endsWith("SN1018"));
        // The third row is order 17; the tap starts the details screen for a result with the
        // OrderBean in data_key1.
        click(row(rv, 2), R.id.ll_root);
        ShadowActivity.IntentForResult details = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderDetailsNewActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals(17, ((OrderBean) details.intent.getSerializableExtra("data_key1")).getOrder_id());
    }

    /** The privacy, notice, duty and invite pages load their URLs. */
    @Test
    public void webPages() {
        assertEquals("https://privacy-host.example/sportsinformation/yinsi.html", url(start(PrivacyProtocolActivity.class, null), R.id.webView));
        String page = base() + "mobile/notice?id=1";
        // WebContentActivity takes its title from data_key1 and the URL to load from data_key2.
        WebContentActivity web = start(WebContentActivity.class, new Intent().putExtra("data_key1", "配送公告").putExtra("data_key2", page));
        assertEquals(page, url(web, R.id.web_content));
        assertEquals("配送公告", web.getTitle());
        // The invite page's URL carries the logged-in user id.
        assertEquals(base() + "mobile/invite?user_id=1", url(start(ShareWebActivity.class, null), R.id.web_share));
    }

    /** Account binding and complaints reach the server; an empty field is refused on the phone. */
    @Test
    public void bindAndComplaint() {
        BindAccountActivity bind = start(BindAccountActivity.class, null);
        ((EditText) bind.findViewById(R.id.edit_real_name)).setText("张伟");
        // With only the name filled the bind is refused locally: nothing reaches the server and
        // the screen stays open.
        click(v(bind), R.id.bt_bind);
        assertEquals("请填写完整", toast());
        assertFalse(rider(1).has("bind") || bind.isFinishing());
        ((EditText) bind.findViewById(R.id.edit_account)).setText("zw@alipay.com");
        // With both fields filled the binding is stored on the rider and the screen closes.
        click(v(bind), R.id.bt_bind);
        JsonObject saved = rider(1).getAsJsonObject("bind");
        assertEquals("张伟 zw@alipay.com", saved.get("realname").getAsString() + " " + saved.get("account").getAsString());
        assertTrue(bind.isFinishing());
        ComplaintsActivity c = start(ComplaintsActivity.class, null);
        ((EditText) c.findViewById(R.id.edit_complaint)).setText("商家出餐太慢");
        click(v(c), R.id.bt_submit);
        // The complaint is stored as the first entry of the server's complaints array, and the
        // screen closes.
        assertEquals("商家出餐太慢", server.state().getAsJsonArray("complaints").get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(c.isFinishing());
    }
}
