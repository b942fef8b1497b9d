/*
 * A stand-in for the app's server, used by the tests and the start command: the rider API under
 * /api/ (form posts, replies {"code","msg","data"}), the web pages the app opens and the uploaded
 * files, all from an in-memory state loaded from a data file (stubs/server/data.json).
 */
package stubserver;

import static com.norbezo.cocosandroid.mode.utils.OrderUtil.ORDER_APPEARED;
import static com.norbezo.cocosandroid.mode.utils.OrderUtil.ORDER_COMPLETED;
import static com.norbezo.cocosandroid.mode.utils.OrderUtil.ORDER_PICKED;
import static com.norbezo.cocosandroid.mode.utils.OrderUtil.RIDER_PART_TIME;
import static com.norbezo.cocosandroid.mode.utils.OrderUtil.SELLER_DELIVERY;
import static com.norbezo.cocosandroid.mode.utils.OrderUtil.SHIPPING_TAKEN;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server. All requests act for the logged-in rider (state "login_id"); every handler runs
 * synchronized on this object, and so must anyone who reads or changes {@link #state()}. "Now" is
 * always System.currentTimeMillis(); times are "yyyy-MM-dd HH:mm:ss" in the default time zone. The
 * status values are the app's own, from OrderUtil.
 */
public class ApiServer {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final int PAGE_SIZE = 10;
    /**
     * How long after rush_time the first rider may still drop the order through order/cancel: 2
     * minutes.
     */
    private static final long CANCEL_WINDOW = 2 * 60 * 1000L;
    /** Keys whose numeric values in the data file are minutes relative to the start. */
    private static final Set<String> TIME_KEYS = new HashSet<>(Arrays.asList("pay_time", "ensure_time", "appeared_time",
            "finish_time", "estimated_delivery", "rush_time", "take_time", "relay_time", "confirm_time", "add_time", "sign_time"));
    /**
     * The time fields every order view carries as strings, empty when unset.
     */
    private static final String[] ORDER_TIMES = {"rush_time", "ensure_time", "appeared_time", "finish_time",
            "estimated_delivery", "take_time", "relay_time", "confirm_time"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject state;
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Requests may run on several threads at once, which is why every handler holds the lock on
     * this object.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;

    /** A refused request: its code and its message. */
    private static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * Sent as the "code" field of the JSON reply; the HTTP status of a refused request stays
         * 200.
         */
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ApiServer(JsonObject state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Loads dataFile (default stubs/server/data.json) and serves it on port (0: a free one). */
    public static ApiServer start(int port, String dataFile) {
        // A relative path is resolved against the working directory.
        String file = dataFile == null ? "stubs/server/data.json" : dataFile;
        try {
            JsonObject state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
            // Must run before serving: handlers read times as "yyyy-MM-dd HH:mm:ss" strings, and a
            // number left in place would parse as 0.
            toTimes(state, System.currentTimeMillis());
            return new ApiServer(state, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The live state: the data file's tree, changed in place by the requests. */
    public JsonObject state() {
        return state;
    }

    public static void main(String[] args) {
        // First argument: the port (default 8686); second: the data file.
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686, args.length > 1 ? args[1] : null);
        System.out.println("Stub server at " + server.base() + " (API under " + server.base() + "api/)");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            // Query pairs go in first, so body fields with the same name replace them.
            form(ex.getRequestURI().getRawQuery(), p);
            if (path.startsWith("/api/")) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                List<Object[]> files = new ArrayList<>();
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    multipart(body, type, p, files);
                } else {
                    form(new String(body, StandardCharsets.UTF_8), p);
                }
                JsonObject reply = new JsonObject();
                try {
                    JsonElement data;
                    synchronized (this) {
                        // Drops "/api/" and any trailing slashes: "/api/order/list//" becomes
                        // "order/list".
                        data = api(path.substring(5).replaceAll("/+$", ""), p, files);
                    }
                    reply.addProperty("code", 200);
                    reply.addProperty("msg", "ok");
                    reply.add("data", data);
                } catch (Refused r) {
                    reply.addProperty("code", r.code);
                    reply.addProperty("msg", r.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/")) {
                String name = path.substring("/uploads/".length());
                byte[] bytes;
                synchronized (this) {
                    bytes = uploads.get(name);
                }
                String type = URLConnection.guessContentTypeFromName(name);
                if (bytes == null) {
                    send(ex, 404, "text/html; charset=utf-8", html("文件不存在", "").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
                }
            } else {
                String html;
                synchronized (this) {
                    // Null for an unknown path or a missing or non-numeric id, which gives 404.
                    html = page(path, p);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? html("页面不存在", "") : html).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 500);
            reply.addProperty("msg", "服务器错误：" + e);
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // For HttpExchange, -1 means no body, while 0 would announce a chunked one.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Adds the pairs of a query string or a form body (UTF-8). */
    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        // Empty pairs (as in "a=1&&b=2") are skipped, a pair without '=' gets an empty value and a
        // repeated key keeps its last value.
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Splits a multipart/form-data body: file parts go to files as {name, filename, type, bytes}. */
    private static void multipart(byte[] body, String contentType, Map<String, String> p, List<Object[]> files) {
        // The boundary may be quoted or bare; without one the body yields no fields.
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return;
        }
        // next is the delimiter between parts, CRLF + "--" + boundary; the first one is searched
        // for without the CRLF because the body may start with it.
        byte[] next = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(next, 2, next.length), 0);
        while (pos >= 0) {
            // start points just after "--boundary"; a following "--" marks the closing delimiter.
            int start = pos + next.length - 2;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            // Skips the CRLF ending the delimiter line.
            start += 2;
            int end = indexOf(body, next, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            // A part without a following delimiter, or whose header end lies beyond it, stops
            // parsing; parts read so far are kept.
            if (end < 0 || headerEnd < 0 || headerEnd > end) {
                return;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            // The content stops before the CRLF that belongs to the next delimiter.
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, end);
            // Requires start, ';' or whitespace before name= so that filename= is not taken as the
            // field name.
            String name = match(headers, "(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
            String filename = match(headers, "(?i)filename=\"([^\"]*)\"");
            if (filename != null) {
                // The content type is null when the part has none.
                files.add(new Object[]{name, filename, match(headers, "(?im)^content-type:\\s*(\\S+)"), content});
            } else if (name != null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            // Back at "--boundary" of the next delimiter, the same place the first search left
            // pos.
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- pages

    private String page(String path, Map<String, String> p) {
        // "id" wins when both are given.
        String id = p.containsKey("id") ? p.get("id") : p.get("user_id");
        int n;
        try {
            // A missing or non-numeric id gives 404 for every path, known or not.
            n = Integer.parseInt(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (path.equals("/mobile/notice")) {
            JsonObject notice = find("notices", "id", n);
            return notice == null ? null : html(str(notice, "title"), "<p>" + esc(str(notice, "content")) + "</p>");
        }
        JsonObject rider = find("riders", "user_id", n);
        if (rider == null) {
            return null;
        }
        String name = esc(str(rider, "realname").isEmpty() ? str(rider, "nickname") : str(rider, "realname"));
        if (path.equals("/mobile/ClockIn/index")) {
            JsonObject duty = obj(rider, "duty");
            return html("值班设置", "<p>配送员：" + name + "</p><p>值班时段：" + esc(str(duty, "check_in_time"))
                    + "</p><p>值班打卡：" + (num(duty, "is_show") == 1 ? "需要" : "无需") + "</p><p>今日打卡："
                    + (signedToday(rider) ? str(rider, "sign_time").substring(11, 16) : "未打卡") + "</p>");
        }
        if (path.equals("/mobile/invite")) {
            // The invite code is the rider's user_id.
            return html("邀请好友", "<p>" + name + " 邀请你成为校园配送员</p><p>邀请码：" + n + "</p>");
        }
        return null;
    }

    /**
     * Only the title is escaped; callers must escape what they put in body.
     */
    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        // '&' goes first so the '&' of the entities added later is not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- API

    private JsonElement api(String path, Map<String, String> p, List<Object[]> files) {
        JsonObject me = find("riders", "user_id", num(state, "login_id"));
        // login_id 0 is refused on its own because find matches a rider without a user_id for id
        // 0. Every path, even an unknown one, needs a login first.
        if (num(state, "login_id") == 0 || me == null) {
            throw new Refused(401, "请重新登录");
        }
        int id = num(me, "user_id");
        switch (path) {
            case "home/index":
                return home(me);
            case "rider/info":
                return userInfo(me);
            case "notice/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : arr(state, "notices")) {
                    JsonObject n = new JsonObject();
                    n.addProperty("title", str(e.getAsJsonObject(), "title"));
                    n.addProperty("jump_url", abs(str(e.getAsJsonObject(), "jump_url")));
                    list.add(n);
                }
                return list;
            }
            case "rider/duty":
                return new JsonPrimitive(bool(me, "duty_setting"));
            case "rider/work": {
                String status = param(p, "status").trim();
                // Only exactly "0" or "1" after trimming.
                if (!status.equals("0") && !status.equals("1")) {
                    throw refuse("工作状态参数错误");
                }
                me.addProperty("work_status", Integer.parseInt(status));
                return userInfo(me);
            }
            case "rider/sign": {
                // Signing needs duty.is_show 1 and is allowed once per calendar day (same
                // "yyyy-MM-dd" prefix).
                if (num(obj(me, "duty"), "is_show") != 1) {
                    throw refuse("您无需值班打卡");
                }
                if (signedToday(me)) {
                    throw refuse("您今天已经打过卡了");
                }
                me.addProperty("sign_time", format(now()));
                JsonObject r = new JsonObject();
                r.addProperty("time_bucket", str(me, "sign_time").substring(11, 16));
                return r;
            }
            case "rider/headimg": {
                String url = param(p, "headimgurl").trim();
                if (url.isEmpty()) {
                    throw refuse("头像地址不能为空");
                }
                // Stored as sent; abs() makes a relative one absolute when it is shown.
                me.addProperty("headimgurl", url);
                return userInfo(me);
            }
            case "upload":
                return upload(files);
            case "rider/invite": {
                JsonObject r = new JsonObject();
                r.addProperty("status", bool(me, "invite"));
                r.addProperty("url", abs("mobile/invite?user_id=" + id));
                return r;
            }
            case "rider/bill": {
                List<JsonElement> bills = new ArrayList<>();
                for (JsonElement e : arr(me, "bills")) {
                    // Reversed before the stable sort, so bills with the same add_time come
                    // newest-added first; an empty or bad add_time parses as 0 and sorts last.
                    bills.add(0, e);
                }
                Collections.sort(bills, Comparator.comparingLong((JsonElement e) -> -parse(str(e.getAsJsonObject(), "add_time"))));
                return paged(bills, intParam(p, "page", 1));
            }
            case "rider/statistics":
                return statistics(me);
            case "rider/bind": {
                String realname = param(p, "realname").trim();
                String account = param(p, "account").trim();
                if (realname.isEmpty() || account.isEmpty()) {
                    throw refuse("请填写真实姓名和支付宝账号");
                }
                JsonObject bind = new JsonObject();
                bind.addProperty("realname", realname);
                bind.addProperty("account", account);
                bind.addProperty("add_time", format(now()));
                // Replaces any earlier binding.
                me.add("bind", bind);
                return bind;
            }
            case "rider/complaint": {
                String content = param(p, "content");
                if (content.trim().isEmpty()) {
                    throw refuse("请输入投诉内容");
                }
                JsonObject c = new JsonObject();
                c.addProperty("user_id", id);
                // Kept untrimmed; only a blank content is refused.
                c.addProperty("content", content);
                c.addProperty("add_time", format(now()));
                arr(state, "complaints").add(c);
                return c;
            }
            case "message/send": {
                String content = param(p, "content");
                if (content.trim().isEmpty()) {
                    throw refuse("请输入消息内容");
                }
                // A missing user_id becomes 0.
                int to = intParam(p, "user_id", 0);
                if (find("customers", "user_id", to) == null) {
                    throw refuse("用户不存在");
                }
                JsonObject m = new JsonObject();
                m.addProperty("rider_id", id);
                m.addProperty("user_id", to);
                m.addProperty("content", content);
                m.addProperty("add_time", format(now()));
                arr(state, "messages").add(m);
                return m;
            }
            case "award/info":
                return awardInfo(me);
            case "award/receive":
                return awardReceive(me);
            case "group/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : arr(state, "groups")) {
                    JsonObject g = new JsonObject();
                    g.addProperty("id", num(e.getAsJsonObject(), "id"));
                    g.addProperty("name", str(e.getAsJsonObject(), "name"));
                    list.add(g);
                }
                return list;
            }
            case "order/list": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject o : orders(me, intParam(p, "type", 1), intParam(p, "dorm", 0), intParam(p, "group_id", 0), param(p, "keyword"))) {
                    list.add(orderView(o));
                }
                return paged(list, intParam(p, "page", 1));
            }
            case "order/new_count": {
                String since = param(p, "since").trim();
                // An empty since counts every grabbable order; a since that does not parse gives 0
                // and is refused.
                long after = since.isEmpty() ? Long.MIN_VALUE : parse(since);
                if (after == 0) {
                    throw refuse("时间格式错误");
                }
                int count = 0;
                // Counts list type 1 without the keyword filter; an order whose pay_time does not
                // parse counts only when since is empty.
                for (JsonObject o : orders(me, 1, intParam(p, "dorm", 0), intParam(p, "group_id", 0), "")) {
                    if (parse(str(o, "pay_time")) > after) {
                        count++;
                    }
                }
                return new JsonPrimitive(count);
            }
            case "order/info":
                return orderDetails(order(p));
            case "order/grab":
                return grab(me, order(p), param(p, "type"));
            case "order/status":
                return status(me, order(p), param(p, "type"));
            case "order/cancel": {
                JsonObject o = order(p);
                if (num(o, "ps_id") != id) {
                    throw refuse("您不是该订单的配送员");
                }
                if (!ongoing(o) || num(o, "shipping_status") != 0) {
                    throw refuse("订单已取货，无法取消");
                }
                // A rush_time that does not parse counts as 0, so the window has passed.
                if (now() - parse(str(o, "rush_time")) > CANCEL_WINDOW) {
                    throw refuse("已超过可取消时间");
                }
                o.addProperty("ps_id", 0);
                o.addProperty("rush_time", "");
                return orderView(o);
            }
            case "order/cancel_relay": {
                JsonObject o = order(p);
                if (num(o, "relay_id") != id) {
                    throw refuse("您不是该订单的接力配送员");
                }
                // A relay leg can be dropped only before the handover.
                if (!ongoing(o) || bool(o, "is_connect")) {
                    throw refuse("订单已交接，无法取消");
                }
                o.addProperty("relay_id", 0);
                return orderView(o);
            }
            case "order/relay":
                return relay(id, order(p));
            case "order/scan": {
                // The prefix is removed wherever it occurs in the code.
                String code = param(p, "code").trim().replace("disubang_=", "");
                JsonObject o = null;
                for (JsonElement e : arr(state, "orders")) {
                    // With duplicate order_sn values the last match wins; an empty code matches
                    // none.
                    if (!code.isEmpty() && str(e.getAsJsonObject(), "order_sn").equals(code)) {
                        o = e.getAsJsonObject();
                    }
                }
                if (o == null) {
                    throw refuse("无效的二维码");
                }
                // Taking the leg here needs the goods picked up; relay() then does the handover at
                // once.
                if (num(o, "relay_id") != id) {
                    // A part-time rider who scans the code of an order with a free relay leg takes it.
                    if (num(me, "rider_type") != RIDER_PART_TIME || !relayLegFree(o, id) || !ongoing(o)) {
                        throw refuse("您不是该订单的接力配送员");
                    }
                    if (num(o, "shipping_status") != SHIPPING_TAKEN) {
                        throw refuse("订单尚未取货");
                    }
                    o.addProperty("relay_id", id);
                }
                return relay(id, o);
            }
            default:
                throw new Refused(404, "接口不存在");
        }
    }

    private JsonObject home(JsonObject me) {
        int id = num(me, "user_id");
        // "yyyy-MM"; only orders confirmed this month count.
        String month = format(now()).substring(0, 7);
        int count = 0;
        int onTime = 0;
        long millis = 0;
        for (JsonObject o : delivered(id)) {
            if (str(o, "confirm_time").startsWith(month)) {
                long confirm = parse(str(o, "confirm_time"));
                count++;
                // Delivery time runs from rush_time for the first rider and from relay_time for
                // the relay rider.
                millis += confirm - parse(str(o, num(o, "ps_id") == id ? "rush_time" : "relay_time"));
                // Bookings are due at estimated_delivery, other orders at finish_time; without a
                // due time an order is not on time.
                String due = str(o, isBooking(o) ? "estimated_delivery" : "finish_time");
                if (!due.isEmpty() && confirm <= parse(due)) {
                    onTime++;
                }
            }
        }
        JsonObject duty = obj(me, "duty");
        JsonObject r = new JsonObject();
        JsonObject orderMonth = new JsonObject();
        orderMonth.addProperty("total_number", count);
        r.add("order_month", orderMonth);
        // Rounded means: 3 orders taking 100 minutes give 33; 2 on time of 3 give a rate of 67.
        r.addProperty("average_minute", count == 0 ? 0 : Math.round(millis / 60000.0 / count));
        r.addProperty("rate", count == 0 ? 0 : Math.round(100.0 * onTime / count));
        r.addProperty("is_show", num(duty, "is_show"));
        r.addProperty("is_check_in_time", signedToday(me));
        r.addProperty("check_in_time", str(duty, "check_in_time"));
        r.addProperty("time_bucket", signedToday(me) ? str(me, "sign_time").substring(11, 16) : "");
        return r;
    }

    private JsonObject userInfo(JsonObject rider) {
        JsonObject u = new JsonObject();
        u.addProperty("user_id", num(rider, "user_id"));
        u.addProperty("nickname", str(rider, "nickname"));
        u.addProperty("realname", str(rider, "realname"));
        u.addProperty("headimgurl", abs(str(rider, "headimgurl")));
        u.addProperty("mobile", str(rider, "mobile"));
        // Always two decimals: "12.5" shows as "12.50".
        u.addProperty("rider_money", money(money(rider, "rider_money")));
        u.addProperty("rider_type", num(rider, "rider_type"));
        u.addProperty("work_status", num(rider, "work_status"));
        return u;
    }

    private JsonArray upload(List<Object[]> files) {
        JsonArray urls = new JsonArray();
        for (Object[] f : files) {
            // Only file parts named "file" are stored.
            if (!"file".equals(f[0])) {
                continue;
            }
            String filename = (String) f[1];
            String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.') + 1).toLowerCase() : "";
            // An extension that is not 1 to 5 letters or digits is replaced: png for an image/png
            // part, jpg otherwise.
            if (!ext.matches("[a-z0-9]{1,5}")) {
                ext = f[2] != null && ((String) f[2]).startsWith("image/png") ? "png" : "jpg";
            }
            // Uploads are never removed, so the numbers count up from 1 ("1.jpg", "2.png") and
            // names never repeat.
            String name = (uploads.size() + 1) + "." + ext;
            uploads.put(name, (byte[]) f[3]);
            urls.add(abs("uploads/" + name));
        }
        if (urls.size() == 0) {
            throw refuse("请选择要上传的文件");
        }
        return urls;
    }

    private JsonArray statistics(JsonObject me) {
        // Reverse key order puts the newest day first, as "yyyy-MM-dd" strings sort like dates.
        Map<String, Object[]> days = new TreeMap<>(Collections.reverseOrder());
        for (JsonObject o : delivered(num(me, "user_id"))) {
            String day = str(o, "confirm_time");
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            Object[] d = days.get(day);
            if (d == null) {
                days.put(day, d = new Object[]{0, BigDecimal.ZERO});
            }
            d[0] = (Integer) d[0] + 1;
            d[1] = ((BigDecimal) d[1]).add(share(o, me));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Object[]> e : days.entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("day", e.getKey());
            s.addProperty("total_number", (Integer) e.getValue()[0]);
            s.addProperty("total_amount", money((BigDecimal) e.getValue()[1]));
            list.add(s);
        }
        return list;
    }

    private JsonObject awardInfo(JsonObject me) {
        int id = num(me, "user_id");
        JsonObject award = obj(state, "award");
        // Claims count by the date of add_time, so the send_num limit starts again each day.
        int done = todayDeliveries(id);
        JsonArray users = new JsonArray();
        boolean claimed = false;
        for (JsonObject u : claimsToday()) {
            JsonObject ub = new JsonObject();
            ub.addProperty("user_id", num(u, "user_id"));
            ub.addProperty("nickname", str(u, "nickname"));
            ub.addProperty("headimgurl", abs(str(u, "headimgurl")));
            users.add(ub);
            claimed |= num(u, "user_id") == id;
        }
        JsonObject rule = new JsonObject();
        rule.addProperty("condition", num(award, "condition"));
        rule.addProperty("money", money(award, "money"));
        rule.addProperty("send_num", num(award, "send_num"));
        JsonObject r = new JsonObject();
        r.addProperty("order_num", done);
        // Claimable when today's deliveries reach condition, the rider has not claimed today and
        // fewer than send_num riders have.
        r.addProperty("is_receive", done >= num(award, "condition") && !claimed && users.size() < num(award, "send_num"));
        r.add("user_list", users);
        r.add("award", rule);
        return r;
    }

    private JsonObject awardReceive(JsonObject me) {
        int id = num(me, "user_id");
        JsonObject award = obj(state, "award");
        if (todayDeliveries(id) < num(award, "condition")) {
            throw refuse("今日单量尚未达标");
        }
        List<JsonObject> claims = claimsToday();
        for (JsonObject u : claims) {
            if (num(u, "user_id") == id) {
                throw refuse("您已领取");
            }
        }
        if (claims.size() >= num(award, "send_num")) {
            throw refuse("红包已领完");
        }
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("nickname", str(me, "nickname"));
        // The raw headimgurl is stored; awardInfo makes it absolute when it lists the claim.
        u.addProperty("headimgurl", str(me, "headimgurl"));
        u.addProperty("add_time", format(now()));
        arr(award, "users").add(u);
        pay(me, money(award, "money"), "红包奖励");
        return userInfo(me);
    }

    // ---------------------------------------------------------------- orders

    /** The orders of a list type for me, filtered and sorted (history: newest confirm first). */
    private List<JsonObject> orders(JsonObject me, int type, int dorm, int group, String keyword) {
        int id = num(me, "user_id");
        String kw = keyword == null ? "" : keyword.trim().toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(state, "orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean mine = num(o, "ps_id") == id || num(o, "relay_id") == id;
            boolean in;
            if (type == 1) {
                in = ongoing(o) && (num(o, "ps_id") == 0 || (num(me, "rider_type") == RIDER_PART_TIME && relayLegFree(o, id)));
            } else if (type == 2 || type == 3) {
                in = ongoing(o) && mine && num(o, "shipping_status") == (type == 3 ? SHIPPING_TAKEN : 0);
            } else if (type == 4) {
                in = num(o, "order_status") == ORDER_COMPLETED && mine;
            } else {
                throw refuse("订单类型错误");
            }
            // Fields are joined with newlines so a keyword cannot match across two of them; an
            // empty keyword matches every order.
            String text = (str(o, "order_sn") + "\n" + str(o, "consignee") + "\n" + str(o, "address") + "\n"
                    + str(shop(o), "shop_name")).toLowerCase();
            if (in && (dorm == 0 || num(o, "dorm") == dorm) && (group == 0 || num(o, "group_id") == group) && text.contains(kw)) {
                list.add(o);
            }
        }
        // History shows the newest confirmation first, the other lists the oldest payment first;
        // ties go by order_id.
        Comparator<JsonObject> order = type == 4
                ? Comparator.comparingLong((JsonObject o) -> -parse(str(o, "confirm_time")))
                : Comparator.comparingLong((JsonObject o) -> parse(str(o, "pay_time")));
        Collections.sort(list, order.thenComparingInt(o -> num(o, "order_id")));
        return list;
    }

    /** A relay order whose first leg another rider has and whose relay leg is free. */
    private static boolean relayLegFree(JsonObject o, int id) {
        return bool(o, "is_relay") && num(o, "ps_id") != 0 && num(o, "ps_id") != id && num(o, "relay_id") == 0 && !bool(o, "is_connect");
    }

    private JsonObject grab(JsonObject me, JsonObject o, String leg) {
        int id = num(me, "user_id");
        // The checks run in this order, so the leg and the work status are refused before anything
        // about the order.
        if (!"one".equals(leg) && !"two".equals(leg)) {
            throw refuse("抢单类型错误");
        }
        if (num(me, "work_status") != 1) {
            throw refuse("您正在休息中，请先开工");
        }
        if ("one".equals(leg)) {
            if (num(o, "ps_id") != 0) {
                throw refuse("该订单已被抢");
            }
            if (!ongoing(o)) {
                throw refuse("该订单不可抢");
            }
            // A rider cannot hold both legs of an order.
            if (num(o, "relay_id") == id) {
                throw refuse("您已接力该订单");
            }
            o.addProperty("ps_id", id);
            o.addProperty("rush_time", format(now()));
        } else {
            if (num(me, "rider_type") != RIDER_PART_TIME) {
                throw refuse("只有兼职配送员可以抢接力单");
            }
            if (!bool(o, "is_relay")) {
                throw refuse("该订单不是接力订单");
            }
            if (num(o, "ps_id") == 0) {
                throw refuse("该订单还没有全职配送员");
            }
            if (num(o, "ps_id") == id) {
                throw refuse("不能接力自己的订单");
            }
            if (num(o, "relay_id") != 0 || bool(o, "is_connect")) {
                throw refuse("该订单已被抢");
            }
            if (!ongoing(o)) {
                throw refuse("该订单不可抢");
            }
            o.addProperty("relay_id", id);
        }
        return orderView(o);
    }

    private JsonObject status(JsonObject me, JsonObject o, String type) {
        int id = num(me, "user_id");
        if ("take_time".equals(type)) {
            if (num(o, "ps_id") != id) {
                throw refuse("您不是该订单的配送员");
            }
            if (!ongoing(o) || num(o, "shipping_status") != 0) {
                throw refuse("订单已取货");
            }
            // Pickup needs the merchant to have reached ORDER_APPEARED.
            if (num(o, "order_status") != ORDER_APPEARED) {
                throw refuse("商家尚未出货");
            }
            o.addProperty("take_time", format(now()));
            o.addProperty("shipping_status", SHIPPING_TAKEN);
        } else if ("confirm_time".equals(type)) {
            int ps = num(o, "ps_id");
            int relay = num(o, "relay_id");
            if (!ongoing(o)) {
                throw refuse("订单已送达");
            }
            if (num(o, "shipping_status") != SHIPPING_TAKEN) {
                throw refuse("订单尚未取货");
            }
            // A plain order is confirmed by its first rider; a relay order by its relay rider
            // after the handover, and by nobody before it (0).
            int deliverer = relay == 0 ? ps : bool(o, "is_connect") ? relay : 0;
            if (deliverer != id) {
                throw refuse(deliverer == 0 && (ps == id || relay == id) ? "订单尚未交接" : "您不是该订单的配送员");
            }
            o.addProperty("confirm_time", format(now()));
            o.addProperty("order_status", ORDER_COMPLETED);
            // Both riders of a relay order are paid their share; a plain order pays only its first
            // rider.
            for (int riderId : relay == 0 ? new int[]{ps} : new int[]{ps, relay}) {
                JsonObject rider = find("riders", "user_id", riderId);
                pay(rider, share(o, rider), "配送收入 " + str(o, "order_sn"));
            }
        } else {
            throw refuse("操作类型错误");
        }
        return orderView(o);
    }

    /** The handover of a relay order from its first rider to its relay rider. */
    private JsonObject relay(int id, JsonObject o) {
        // Either rider of the order may record the handover, once the relay rider is set and the
        // goods are picked up.
        if (!bool(o, "is_relay")) {
            throw refuse("该订单不是接力订单");
        }
        if (num(o, "ps_id") != id && num(o, "relay_id") != id) {
            throw refuse("您不是该订单的配送员");
        }
        if (num(o, "relay_id") == 0) {
            throw refuse("该订单暂无接力配送员");
        }
        if (!ongoing(o) || bool(o, "is_connect")) {
            throw refuse("该订单已交接");
        }
        if (num(o, "shipping_status") != SHIPPING_TAKEN) {
            throw refuse("订单尚未取货");
        }
        o.addProperty("is_connect", true);
        o.addProperty("relay_time", format(now()));
        return orderView(o);
    }

    /** The order as the app's OrderBean. */
    private JsonObject orderView(JsonObject o) {
        JsonObject v = new JsonObject();
        v.addProperty("order_id", num(o, "order_id"));
        for (String k : new String[]{"order_sn", "pay_time", "consignee", "mobile", "address", "user_note"}) {
            v.addProperty(k, str(o, k));
        }
        JsonObject shop = shop(o);
        JsonObject s = new JsonObject();
        for (String k : new String[]{"shop_name", "addr", "mobile"}) {
            s.addProperty(k, str(shop, k));
        }
        s.addProperty("logo", abs(str(shop, "logo")));
        s.addProperty("sell_time", num(shop, "sell_time"));
        v.add("order_shop", s);
        // An order without area_id uses area 1.
        JsonObject area = find("areas", "id", o.has("area_id") ? num(o, "area_id") : 1);
        JsonObject a = new JsonObject();
        for (String k : new String[]{"full_time_delivery", "part_time_delivery", "process_date"}) {
            a.addProperty(k, num(area, k));
        }
        v.add("area", a);
        JsonObject d = new JsonObject();
        d.addProperty("key", num(o, "distribution") == SELLER_DELIVERY ? SELLER_DELIVERY : 0);
        d.addProperty("value", num(o, "distribution") == SELLER_DELIVERY ? "商家自配送" : "平台配送");
        v.add("distribution_status", d);
        if (bool(o, "is_relay")) {
            JsonObject od = new JsonObject();
            od.addProperty("one_money", money(money(o, "one_money")));
            // Without a stored formula one is built from the amount: one_money 3 gives
            // "全职段配送费3.00元".
            od.addProperty("one_formula", o.has("one_formula") ? str(o, "one_formula") : "全职段配送费" + money(money(o, "one_money")) + "元");
            od.addProperty("two_money", money(money(o, "two_money")));
            od.addProperty("two_formula", o.has("two_formula") ? str(o, "two_formula") : "兼职段配送费" + money(money(o, "two_money")) + "元");
            v.add("order_distribution", od);
        }
        for (String k : new String[]{"ps_id", "relay_id"}) {
            int rider = num(o, k);
            v.addProperty(k, rider);
            JsonObject r = find("riders", "user_id", rider);
            // ps_info and relay_info appear only for a set rider that exists in riders.
            if (rider != 0 && r != null) {
                v.add(k.equals("ps_id") ? "ps_info" : "relay_info", riderInfo(r));
            }
        }
        v.addProperty("is_relay", bool(o, "is_relay"));
        v.addProperty("is_connect", bool(o, "is_connect"));
        v.addProperty("order_status", num(o, "order_status"));
        v.addProperty("shipping_status", num(o, "shipping_status"));
        for (String k : ORDER_TIMES) {
            v.addProperty(k, str(o, k));
        }
        v.addProperty("horseman_amount", money(money(o, "horseman_amount")));
        return v;
    }

    /** The order as the app's OrderDetails. */
    private JsonObject orderDetails(JsonObject o) {
        JsonObject v = orderView(o);
        JsonArray goods = new JsonArray();
        for (JsonElement e : arr(o, "order_goods")) {
            JsonObject g = new JsonObject();
            g.addProperty("goods_name", str(e.getAsJsonObject(), "goods_name"));
            g.addProperty("goods_num", num(e.getAsJsonObject(), "goods_num"));
            g.addProperty("goods_price", money(money(e.getAsJsonObject(), "goods_price")));
            goods.add(g);
        }
        v.add("order_goods", goods);
        v.addProperty("day_num", str(o, "day_num"));
        v.addProperty("ps_formula", o.has("ps_formula") ? str(o, "ps_formula") : "配送费" + money(money(o, "horseman_amount")) + "元");
        if (v.has("ps_info")) {
            v.add("order_ps", v.get("ps_info"));
        }
        v.addProperty("user_id", num(o, "user_id"));
        return v;
    }

    private JsonObject riderInfo(JsonObject rider) {
        JsonObject r = new JsonObject();
        r.addProperty("realname", str(rider, "realname"));
        r.addProperty("mobile", str(rider, "mobile"));
        r.addProperty("headimgurl", abs(str(rider, "headimgurl")));
        return r;
    }

    private JsonObject order(Map<String, String> p) {
        // A missing order_id becomes 0.
        JsonObject o = find("orders", "order_id", intParam(p, "order_id", 0));
        if (o == null) {
            throw refuse("订单不存在");
        }
        return o;
    }

    private JsonObject shop(JsonObject o) {
        return find("shops", "id", num(o, "shop_id"));
    }

    private static boolean ongoing(JsonObject o) {
        int s = num(o, "order_status");
        return s == ORDER_PICKED || s == ORDER_APPEARED;
    }

    private static boolean isBooking(JsonObject o) {
        return !str(o, "estimated_delivery").isEmpty();
    }

    /** My delivered orders (as first or relay rider). */
    private List<JsonObject> delivered(int id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(state, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "order_status") == ORDER_COMPLETED && (num(o, "ps_id") == id || num(o, "relay_id") == id)) {
                list.add(o);
            }
        }
        return list;
    }

    private int todayDeliveries(int id) {
        String today = format(now()).substring(0, 10);
        int n = 0;
        for (JsonObject o : delivered(id)) {
            n += str(o, "confirm_time").startsWith(today) ? 1 : 0;
        }
        return n;
    }

    private List<JsonObject> claimsToday() {
        String today = format(now()).substring(0, 10);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(obj(state, "award"), "users")) {
            if (str(e.getAsJsonObject(), "add_time").startsWith(today)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * A rider's pay for a delivered order, as the app's income rules show it to that rider: the
     * whole amount on a plain order or to a part-time first rider, one_money to a full-time rider
     * of a relay order, two_money to its relay rider.
     */
    private static BigDecimal share(JsonObject o, JsonObject rider) {
        int id = num(rider, "user_id");
        if (num(o, "ps_id") != id && num(o, "relay_id") != id) {
            return BigDecimal.ZERO;
        }
        if (!bool(o, "is_relay")) {
            return money(o, "horseman_amount");
        }
        // Example with horseman_amount 8, one_money 5, two_money 3: a full-time first rider gets
        // 5, the relay rider 3, a part-time first rider 8.
        if (num(rider, "rider_type") == RIDER_PART_TIME) {
            return money(o, num(o, "ps_id") == id ? "horseman_amount" : "two_money");
        }
        return money(o, "one_money");
    }

    /** Adds amount to the rider's money with a bill. */
    private void pay(JsonObject rider, BigDecimal amount, String title) {
        // An order rider missing from riders is skipped, with no money and no bill.
        if (rider == null) {
            return;
        }
        rider.addProperty("rider_money", money(money(rider, "rider_money").add(amount)));
        JsonObject bill = new JsonObject();
        bill.addProperty("title", title);
        // Positive amounts get "+"; negative ones keep their own "-".
        bill.addProperty("money", (amount.signum() >= 0 ? "+" : "") + money(amount));
        bill.addProperty("add_time", format(now()));
        arr(rider, "bills").add(bill);
    }

    private boolean signedToday(JsonObject rider) {
        // Same calendar day: sign_time starts with today's "yyyy-MM-dd".
        return str(rider, "sign_time").startsWith(format(now()).substring(0, 10));
    }

    // ---------------------------------------------------------------- helpers

    private String base() {
        return "http://localhost:" + getPort() + "/";
    }

    /** A URL kept relative in the data, made absolute on this server. */
    private String abs(String url) {
        // Empty stays empty and a URL with a scheme is kept; leading slashes go: "/uploads/1.jpg"
        // becomes base + "uploads/1.jpg".
        return url.isEmpty() || url.matches("(?i)^[a-z]+://.*") ? url : base() + url.replaceFirst("^/+", "");
    }

    private static JsonObject paged(List<JsonElement> all, int page) {
        // At least one page even when empty: 23 items give last 3.
        int last = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        // The page is clamped to 1..last+1, so page 0 gives 1 and page 9 of 3 gives page 4 with no
        // data.
        page = Math.min(Math.max(page, 1), last + 1);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            data.add(all.get(i));
        }
        JsonObject r = new JsonObject();
        r.addProperty("current_page", page);
        r.addProperty("last_page", last);
        r.addProperty("per_page", PAGE_SIZE);
        r.addProperty("total", all.size());
        r.add("data", data);
        return r;
    }

    private JsonObject find(String list, String key, int id) {
        for (JsonElement e : arr(state, list)) {
            // First match wins; non-object entries are skipped, and id 0 also matches entries
            // without the key, since num gives 0 for them.
            if (e.isJsonObject() && num(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The array under key, added when missing. */
    private static JsonArray arr(JsonObject o, String key) {
        if (o == null) {
            return new JsonArray();
        }
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            // Stores the new array in o, so something added to it stays in the state; for a null o
            // the array is detached and additions are lost.
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        // A missing object gives a new detached one, so writes to it do not reach the state.
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // Missing or null gives ""; arrays and objects give their JSON text.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? 1 : 0;
        }
        try {
            // Fractions are cut off: "3.9" gives 3; booleans give 1 or 0 and other text 0.
            return new BigDecimal(p.getAsString().trim()).intValue();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // True for true or for any value num reads as nonzero, such as 1 or "2".
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : num(o, key) != 0);
    }

    private static BigDecimal money(JsonObject o, String key) {
        try {
            return new BigDecimal(str(o, key).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal amount) {
        // HALF_UP to two decimals: 2.345 gives "2.35".
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String param(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    private static int intParam(Map<String, String> p, String name, int fallback) {
        String v = param(p, name).trim();
        try {
            return v.isEmpty() ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            // Missing or blank uses fallback; any other non-integer is refused with the parameter
            // name.
            throw refuse("参数错误：" + name);
        }
    }

    private static Refused refuse(String msg) {
        return new Refused(400, msg);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String format(long millis) {
        // A new SimpleDateFormat per call, as one instance is not safe to share between threads.
        return new SimpleDateFormat(TIME_FORMAT).format(new Date(millis));
    }

    /** A "yyyy-MM-dd HH:mm:ss" time in milliseconds; 0 when empty or not a time. */
    private static long parse(String time) {
        try {
            // Callers treat 0 as a missing time.
            return time == null || time.isEmpty() ? 0 : new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Turns the numeric times of the data (minutes relative to start) into time strings. */
    private static void toTimes(JsonElement e, long start) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                toTimes(x, start);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            // Iterates over a copy because the loop replaces values in o. TIME_KEYS apply at any
            // depth, such as bills and award users.
            for (String key : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(key);
                if (TIME_KEYS.contains(key) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                    // Minutes may be fractional or negative: -30 is half an hour before start, 1.5
                    // is 90 seconds after.
                    o.addProperty(key, format(start + Math.round(v.getAsDouble() * 60000)));
                } else {
                    toTimes(v, start);
                }
            }
        }
    }
}
