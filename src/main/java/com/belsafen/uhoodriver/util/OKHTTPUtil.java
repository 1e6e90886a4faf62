/*
 * Sends JSON POST requests for numbered legacy calls and turns the envelope reply into typed
 * callback data. POST builds the address, enqueues the call on a shared OkHttp client and passes a
 * 2xx reply to handleResult. handleResult checks code, converts data through parseData using the
 * per-id type tables and posts onSuccess. Every failure goes through fail with the same request
 * id: transport errors, HTTP status, a non-zero code or a parse error. The client and the
 * main-thread handler are created on first use by init.
 */
package com.belsafen.uhoodriver.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.CarNum;
import com.belsafen.uhoodriver.entity.Wallet;
import com.belsafen.uhoopublic.entity.Driv_Comment;
import com.belsafen.uhoopublic.entity.SurroundPassenger;
import com.belsafen.uhoopublic.entity.TransObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧接口的请求：以 JSON 发送 POST 到 base_url + 路径 + 随机数（路径以 "?rd=" 结尾）。
 * 应答为 {"code": 0, "msg": "...", "data": ...}，code 为 0 时 onSuccess(requestId, TransObject)，
 * 其中 data 按请求编号转成调用者使用的类型；否则 onFail(requestId, code, msg)。
 * 结果在主线程回调。
 */
public class OKHTTPUtil {
    private static final String TAG = OKHTTPUtil.class.getSimpleName();
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 各请求编号的 data 类型（列表为元素类型），调用者的 handler 按此强转。
     * 没有列出的编号：字符串为 String，对象为 JSONObject，数组为 JSONArray。
     */
    private static final Map<Integer, Class<?>> LIST_TYPES = new HashMap<>();
    /**
     * Request ids whose data is a single JSON object, mapped to the class Gson builds for it.
     */
    private static final Map<Integer, Class<?>> OBJECT_TYPES = new HashMap<>();

    static {
        LIST_TYPES.put(101, CarNum.class);              // 车牌号列表
        LIST_TYPES.put(105, SurroundPassenger.class);   // 附近乘客
        LIST_TYPES.put(121, SurroundPassenger.class);   // 我的行程
        LIST_TYPES.put(130, Driv_Comment.class);        // 评论列表
        LIST_TYPES.put(132, Wallet.class);              // 钱包列表
        OBJECT_TYPES.put(114, SurroundPassenger.class); // 行程详情
    }

    /**
     * Both are created together in init and shared by all requests. fail and handleResult rely on
     * mainHandler having been set.
     */
    private static OkHttpClient mOkHttpClient;
    private static Handler mainHandler;
    private static final Random random = new Random();
    private static final Gson gson = new Gson();

    public static void init() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void POST(final int requestId, String url, String json, final OKHTTPResponseListener listener) {
        init();
        // The random non-negative int is appended straight after the caller's path, giving each
        // call a distinct address.
        String fullUrl = UHOODriverApplication.getContext().getString(R.string.base_url) + url + random.nextInt(Integer.MAX_VALUE);
        Request request;
        try {
            // A null body is sent as "{}". A malformed full address makes the builder throw
            // IllegalArgumentException, which is reported as code -1 without any network call.
            request = new Request.Builder()
                    .url(fullUrl)
                    .post(RequestBody.create(MEDIA_TYPE_JSON, json == null ? "{}" : json))
                    .build();
        } catch (IllegalArgumentException e) {
            fail(listener, requestId, -1, "请求地址错误：" + fullUrl);
            return;
        }
        // Callbacks run on an OkHttp worker thread. Parsing stays on that thread, and only the
        // listener calls are posted to the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "请求失败：" + requestId + " " + e.toString());
                fail(listener, requestId, -1, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    // The body is read fully into a string before close() runs in finally. Status
                    // and message stay readable afterwards.
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    fail(listener, requestId, -1, e.getMessage() != null ? e.getMessage() : e.toString());
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    Log.e(TAG, "请求失败：" + requestId + " " + response.code() + " " + text);
                    // The HTTP status becomes the code. The raw body is the message, or the status
                    // text when the body is empty.
                    fail(listener, requestId, response.code(), text.isEmpty() ? response.message() : text);
                    return;
                }
                handleResult(requestId, text, listener);
            }
        });
    }

    private static void handleResult(final int requestId, String text, final OKHTTPResponseListener listener) {
        int code;
        String msg;
        Object data;
        try {
            JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
            // A missing "code", or a reply that is not a JSON object, throws here and is reported
            // as code -1 with a parse-error message.
            code = obj.get("code").getAsInt();
            JsonElement msgElement = obj.get("msg");
            msg = msgElement != null && !msgElement.isJsonNull() ? msgElement.getAsString() : "";
            if (code != 0) {
                // Server-side failures keep the server's own code and msg, and their data is never
                // parsed.
                fail(listener, requestId, code, msg);
                return;
            }
            data = parseData(requestId, obj.get("data"), msg);
        } catch (RuntimeException e) {
            Log.e(TAG, "解析失败：" + requestId + " " + e.toString());
            fail(listener, requestId, -1, "数据解析失败");
            return;
        }
        final TransObject transObject = new TransObject();
        transObject.setData(data);
        // The success callback is posted only after data is fully converted, so a listener never
        // sees a partly parsed result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(requestId, transObject);
                }
            }
        });
    }

    /**
     * 把 data 转成该请求的调用者使用的类型；没有 data 时为 msg 文本。
     */
    private static Object parseData(int requestId, JsonElement data, String msg) {
        // For example {"code":0,"msg":"ok"} with no data gives the String "ok", and a data value
        // of 5 gives "5".
        if (data == null || data.isJsonNull()) {
            return msg;
        }
        if (data.isJsonPrimitive()) {
            return data.getAsString();
        }
        if (data.isJsonArray()) {
            Class<?> cls = LIST_TYPES.get(requestId);
            if (cls != null) {
                // For id 101 an array becomes List<CarNum> through Gson. An id not in LIST_TYPES
                // falls through to a fastjson JSONArray.
                return gson.fromJson(data, TypeToken.getParameterized(List.class, cls).getType());
            }
            return JSON.parseArray(data.toString());
        }
        Class<?> cls = OBJECT_TYPES.get(requestId);
        if (cls != null) {
            // For id 114 an object becomes a SurroundPassenger. Other ids get a fastjson
            // JSONObject.
            return gson.fromJson(data, cls);
        }
        return JSON.parseObject(data.toString());
    }

    private static void fail(final OKHTTPResponseListener listener, final int requestId, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener may be null, and the result is then dropped.
                if (listener != null) {
                    listener.onFail(requestId, code, msg);
                }
            }
        });
    }

    public interface OKHTTPResponseListener {
        void onSuccess(int requestId, TransObject object);

        void onFail(int requestId, int code, String errorStr);
    }
}
