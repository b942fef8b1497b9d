/*
 * Sends the app's form and multipart POSTs and routes each reply to a DataCallBack. Every public
 * request method names a path and its key/value pairs and passes them to post, which builds the
 * form body, or builds a multipart body itself. send then shows a loading dialog if the context is
 * an Activity and enqueues the call on the shared client. The client's callback reads the reply
 * off the main thread, then posts to the main thread, where deliver parses the envelope and picks
 * the callback. finishBack runs after the result callback.
 */
package com.norbezo.cocosandroid.presenter.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbezo.cocosandroid.mode.base.BaseApi;
import com.norbezo.cocosandroid.mode.utils.DialogUtil;
import com.norbezo.cocosandroid.presenter.myInterface.DataCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's requests to its server (BaseApi). Each one is a POST under the API's base URL and its
 * reply is an envelope {"code", "msg", "data"}: code SUCCESS hands the data, as text, to
 * dataBack; LOGGED_OUT calls exitLogin; any other code calls failBack with the server's message; a
 * request that fails on the way, or a reply that is not an envelope, calls errorBack. finishBack
 * follows every request. All of them run on the main thread.
 */
public class HttpClient {
    /**
     * The envelope "code" that deliver treats as success; HTTP status codes are not checked.
     */
    public static final int SUCCESS = 200;
    /**
     * The envelope "code" that makes deliver call exitLogin instead of failBack.
     */
    public static final int LOGGED_OUT = 401;

    /**
     * Static, so every HttpClient instance shares one client with its connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so the Runnables posted from the network callbacks run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only to decide whether send shows the loading dialog.
     */
    private final Context context;

    private HttpClient(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on every call; instances differ only in context, since client and
     * handler are static.
     */
    public static HttpClient getInstance(Context context) {
        return new HttpClient(context);
    }

    public void getHomeData(DataCallBack callBack, int requestCode) {
        post("home/index", callBack, requestCode);
    }

    public void getUserInfo(DataCallBack callBack, int requestCode) {
        post("rider/info", callBack, requestCode);
    }

    public void getRiderNotice(DataCallBack callBack, int requestCode) {
        post("notice/list", callBack, requestCode);
    }

    public void haveZhiBanSet(DataCallBack callBack, int requestCode) {
        post("rider/duty", callBack, requestCode);
    }

    /** status 1 starts work, 0 ends it. */
    public void startWork(int status, DataCallBack callBack, int requestCode) {
        // For example status 1 sends the form field status=1.
        post("rider/work", callBack, requestCode, "status", String.valueOf(status));
    }

    public void riderSign(DataCallBack callBack, int requestCode) {
        post("rider/sign", callBack, requestCode);
    }

    public void upDateHeadimg(String url, DataCallBack callBack, int requestCode) {
        post("rider/headimg", callBack, requestCode, "headimgurl", url);
    }

    /** Uploads the files as multipart parts named "file"; the reply is the list of their URLs. */
    public void upLoadImages(List<String> paths, DataCallBack callBack, int requestCode) {
        // An empty list returns at once: nothing is sent, no dialog is shown and no callback runs,
        // not even finishBack.
        if (paths.isEmpty()) {
            return;
        }
        // FORM type makes the body multipart/form-data, so several parts can share the name
        // "file".
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : paths) {
            File file = new File(path);
            // Each part's filename is the file's last path segment, so "/sdcard/a/b.jpg" is sent
            // as "b.jpg".
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        send("upload", body.build(), callBack, requestCode);
    }

    public void getInviteShareInfo(DataCallBack callBack, int requestCode) {
        post("rider/invite", callBack, requestCode);
    }

    public void getRiderBill(int page, DataCallBack callBack, int requestCode) {
        post("rider/bill", callBack, requestCode, "page", String.valueOf(page));
    }

    public void getStatistics(DataCallBack callBack, int requestCode) {
        post("rider/statistics", callBack, requestCode);
    }

    public void bindAccount(String realname, String account, DataCallBack callBack, int requestCode) {
        post("rider/bind", callBack, requestCode, "realname", realname, "account", account);
    }

    public void complaint(String content, DataCallBack callBack, int requestCode) {
        post("rider/complaint", callBack, requestCode, "content", content);
    }

    public void getAwardInfo(DataCallBack callBack, int requestCode) {
        post("award/info", callBack, requestCode);
    }

    public void getAward(DataCallBack callBack, int requestCode) {
        post("award/receive", callBack, requestCode);
    }

    /**
     * type: 1 new orders, 2 to pick up, 3 delivering, 4 completed. dorm: 0 all, 1 boys', 2 girls'
     * dormitories; groupId 0 for every group; keyword may be empty.
     */
    public void getOrderList(int type, int page, int dorm, int groupId, String keyword, DataCallBack callBack, int requestCode) {
        // keyword is sent as "" when null, as post turns null values into empty strings.
        post("order/list", callBack, requestCode, "type", String.valueOf(type), "page", String.valueOf(page),
                "dorm", String.valueOf(dorm), "group_id", String.valueOf(groupId), "keyword", keyword);
    }

    /** How many orders the rider may grab were paid after since, with the list's filters. */
    public void getNewOrderCount(String since, int dorm, int groupId, DataCallBack callBack, int requestCode) {
        post("order/new_count", callBack, requestCode, "since", since, "dorm", String.valueOf(dorm), "group_id", String.valueOf(groupId));
    }

    public void getGroupList(DataCallBack callBack, int requestCode) {
        post("group/list", callBack, requestCode);
    }

    public void getOrderInfo(int orderId, DataCallBack callBack, int requestCode) {
        post("order/info", callBack, requestCode, "order_id", String.valueOf(orderId));
    }

    /** type "one" takes the order's first leg, "two" its relay leg. */
    public void relayScrambleOrder(int orderId, String type, DataCallBack callBack, int requestCode) {
        post("order/grab", callBack, requestCode, "order_id", String.valueOf(orderId), "type", type);
    }

    /** type "take_time" confirms the pickup, "confirm_time" the delivery. */
    public void takeDelivery(int orderId, String type, DataCallBack callBack, int requestCode) {
        post("order/status", callBack, requestCode, "order_id", String.valueOf(orderId), "type", type);
    }

    public void riderCancelOrder(int orderId, DataCallBack callBack, int requestCode) {
        post("order/cancel", callBack, requestCode, "order_id", String.valueOf(orderId));
    }

    public void cancelConnect(int orderId, DataCallBack callBack, int requestCode) {
        post("order/cancel_relay", callBack, requestCode, "order_id", String.valueOf(orderId));
    }

    public void confirmOrderRelay(int orderId, DataCallBack callBack, int requestCode) {
        post("order/relay", callBack, requestCode, "order_id", String.valueOf(orderId));
    }

    /** The handover by the code of the order's QR code. */
    public void relayScanOrderCode(String code, DataCallBack callBack, int requestCode) {
        post("order/scan", callBack, requestCode, "code", code);
    }

    public void sendwechatMsg(int userId, String content, DataCallBack callBack, int requestCode) {
        post("message/send", callBack, requestCode, "user_id", String.valueOf(userId), "content", content);
    }

    /**
     * params alternate key and value, e.g. ("order_id", "12", "type", "one") gives
     * order_id=12&type=one.
     */
    private void post(String path, DataCallBack callBack, int requestCode, String... params) {
        FormBody.Builder body = new FormBody.Builder();
        // Stepping by two while i + 1 is in range pairs each key with the next value; with an odd
        // count the last key has no value and is dropped.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // A null value is sent as an empty field, so a missing keyword still sends keyword=
            // instead of failing.
            body.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        send(path, body.build(), callBack, requestCode);
    }

    private void send(String path, RequestBody body, DataCallBack callBack, int requestCode) {
        // Any other Context, such as the application context, sends the request without a loading
        // dialog.
        if (context instanceof Activity) {
            DialogUtil.getInstance().showLoading((Activity) context);
        }
        // path is appended as is, so BaseApi.getBaseUrl() must end with "/" for "rider/info" to
        // form a valid URL.
        Request request = new Request.Builder().url(BaseApi.getBaseUrl() + path).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure gives errorBack the exception's message after the 网络异常
                // prefix, then finishBack, in that order.
                mainHandler.post(() -> {
                    callBack.errorBack("网络异常：" + e.getMessage());
                    callBack.finishBack();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                // The body is read here, on OkHttp's callback thread, and closed by the try block,
                // so the main thread only receives a finished string.
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody.string();
                }
                // Every HTTP status reaches deliver, so an error page that is not JSON ends in
                // errorBack.
                mainHandler.post(() -> {
                    deliver(text, callBack, requestCode);
                    callBack.finishBack();
                });
            }
        });
    }

    /**
     * Runs on the main thread and calls exactly one of dataBack, exitLogin, failBack or errorBack.
     */
    private static void deliver(String text, DataCallBack callBack, int requestCode) {
        JsonObject reply;
        int code;
        try {
            // getAsJsonObject throws if the top level is an array or a primitive.
            reply = JsonParser.parseString(text).getAsJsonObject();
            code = reply.get("code").getAsInt();
        } catch (RuntimeException e) {
            callBack.errorBack("服务器返回异常");
            return;
        }
        if (code == SUCCESS) {
            JsonElement data = reply.get("data");
            // A missing or JSON null data gives ""; a string or number gives its plain text, e.g.
            // "data":"ok" gives ok; an object or array gives its JSON text, e.g. {"id":3}.
            callBack.dataBack(data == null || data.isJsonNull() ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString(), requestCode);
        } else if (code == LOGGED_OUT) {
            callBack.exitLogin();
        } else {
            // A reply without "msg" gives failBack an empty string.
            callBack.failBack(reply.has("msg") ? reply.get("msg").getAsString() : "", requestCode);
        }
    }
}
