/*
 * Sends authenticated and plain HTTP calls to the app's base address, plus a file download, and
 * delivers every outcome on the main thread. Each public request method builds a Request by type:
 * GET goes through setGet, while POST, PUT and DELETE go through setMethod. The method then adds
 * headers and hands the request to enqueue, which reads the body and routes it to successCallBack
 * or to the status-aware failedCallBack. A builder step that fails reports the failure itself and
 * returns false, so the caller stops without enqueuing. The singleton's client and handler are
 * shared by all calls, and callbacks may be null.
 */
package com.belsafen.uhoodriver.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belsafen.uhoodriver.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求（/api/...）。地址 = base_url + 路径。
 * 请求类型：0 GET（参数放在查询串），1 POST，2 PUT，3 DELETE（参数放在表单里，requestAsynAuth 为 JSON）。
 * 结果在主线程回调：成功时把返回的文本交给 onReqSuccess，失败时 onReqFailed(code, msg)。
 */
public class OKHttpManager {
    private static final String TAG = OKHttpManager.class.getSimpleName();
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Request type codes accepted by the public methods. Any other non-GET value is rejected in
     * setMethod.
     */
    private static final int TYPE_GET = 0;
    private static final int TYPE_POST = 1;
    private static final int TYPE_PUT = 2;
    private static final int TYPE_DELETE = 3;

    private static volatile OKHttpManager mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler okHttpHandler;
    private final Context mContext;
    private final Gson gson = new Gson();

    private OKHttpManager(Context context) {
        // Prefers the application context so the singleton keeps no Activity alive. Only the first
        // caller's context is used, and later ones are ignored.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // All callbacks are posted through this handler, so listeners always run on the main
        // thread.
        okHttpHandler = new Handler(Looper.getMainLooper());
    }

    public static OKHttpManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OKHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new OKHttpManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 带登录凭证的请求：加上 authorization 头（保存的 token），参数按表单/查询串发送。
     */
    public void requestAsynWithAuth(String actionUrl, int requestType, HashMap<String, String> paramsMap, ReqCallBack<String> callBack) {
        HashMap<String, String> headParams = new HashMap<>();
        // Tool.getValue is called on every request rather than cached here.
        headParams.put("authorization", Tool.getValue("token"));
        requestAsyn(actionUrl, requestType, paramsMap, headParams, callBack);
    }

    /**
     * 只带调用者给出的请求头，参数按表单/查询串发送。
     */
    public void requestAsyn(String actionUrl, int requestType, HashMap<String, String> paramsMap, HashMap<String, String> headParams, ReqCallBack<String> callBack) {
        String url = getBaseUrl() + actionUrl;
        Request.Builder builder = new Request.Builder();
        if (requestType == TYPE_GET) {
            if (!setGet(builder, url, paramsMap, callBack)) {
                return;
            }
        } else {
            // Entries with a null value are skipped, and a null map sends an empty form.
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (paramsMap != null) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    if (entry.getValue() != null) {
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            // When setMethod returns false, it has already reported the bad address or unknown
            // type to callBack.
            if (!setMethod(builder, url, requestType, formBuilder.build(), callBack)) {
                return;
            }
        }
        // Only the caller's headers are added, so a null headParams sends none, not even
        // authorization.
        addHeaders(builder, headParams);
        enqueue(builder.build(), callBack);
    }

    /**
     * 带登录凭证的请求，参数（可含列表、对象）以 JSON 发送；GET 时放在查询串。
     */
    public void requestAsynAuth(String actionUrl, int requestType, HashMap<String, Object> paramsMap, ReqCallBack<String> callBack) {
        String url = getBaseUrl() + actionUrl;
        Request.Builder builder = new Request.Builder();
        if (requestType == TYPE_GET) {
            // For GET, each non-null value is sent as its String.valueOf text, so a nested list
            // becomes its toString form rather than JSON.
            if (!setGet(builder, url, paramsMap, callBack)) {
                return;
            }
        } else {
            // A null map is sent as "{}". Gson serialises nested lists and objects, which is why
            // this variant takes Object values.
            String json = gson.toJson(paramsMap != null ? paramsMap : new HashMap<String, Object>());
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
            if (!setMethod(builder, url, requestType, body, callBack)) {
                return;
            }
        }
        // Unlike requestAsyn, this method adds the authorization header directly and accepts no
        // caller headers.
        builder.addHeader("authorization", Tool.getValue("token"));
        enqueue(builder.build(), callBack);
    }

    /**
     * 下载文件并保存为 destFileDir（完整的文件路径），下载中回调 onProgress(total, current)。
     */
    public void downLoadFile(String fileUrl, final String destFileDir, final ReqProgressCallBack<File> callBack) {
        String url = fileUrl;
        // Relative paths are resolved against the base address. Absolute http or https addresses
        // are used as given.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = getBaseUrl() + url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            failedCallBack("-1", "下载地址错误：" + url, callBack);
            return;
        }
        Request request = new Request.Builder().url(httpUrl).get().build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "下载失败：" + e.toString());
                failedCallBack("-1", errorText(e), callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx replies are parsed like other request failures, taking code and
                        // detail from a JSON body.
                        failedCallBack(response.code(), body != null ? body.string() : "", response.message(), callBack);
                        return;
                    }
                    File file = new File(destFileDir);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        // If the directories cannot be made, opening the temp file below throws
                        // FileNotFoundException, which the IOException catch reports as code -1.
                        parent.mkdirs();
                    }
                    // 先写到临时文件，下载完整后再改名，未下完的文件不会被当成已下载。
                    File tmpFile = new File(destFileDir + ".tmp");
                    // contentLength is -1 when the server sends no length, and progress is then
                    // reported after every chunk.
                    long total = body.contentLength();
                    long current = 0;
                    long reported = 0;
                    InputStream is = body.byteStream();
                    OutputStream os = new FileOutputStream(tmpFile);
                    try {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            current += len;
                            // Progress is reported when at least 1% more has arrived, or at the
                            // last byte. With a total of 1,000,000 that is every 10,000 bytes.
                            // With a total below 100, total/100 is 0, so every chunk reports.
                            if (total <= 0 || current - reported >= total / 100 || current == total) {
                                reported = current;
                                progressCallBack(total, current, callBack);
                            }
                        }
                        os.flush();
                    } finally {
                        // Both streams are closed before the rename, which needs the temp file
                        // fully written and released.
                        os.close();
                        is.close();
                    }
                    if (file.exists()) {
                        // The old file is removed first because renameTo may fail when the target
                        // already exists.
                        file.delete();
                    }
                    // When the rename fails, the temp file is left in place.
                    if (!tmpFile.renameTo(file)) {
                        failedCallBack("-1", "保存文件失败：" + destFileDir, callBack);
                        return;
                    }
                    successCallBack(file, callBack);
                } catch (IOException e) {
                    Log.e(TAG, "下载失败：" + e.toString());
                    failedCallBack("-1", errorText(e), callBack);
                } finally {
                    // Closing the body releases the connection on every path, including the early
                    // failure returns.
                    if (body != null) {
                        body.close();
                    }
                }
            }
        });
    }

    private static String errorText(Exception e) {
        // Some IOExceptions carry no message. The exception's own text is used then, so the
        // message is never null.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    private String getBaseUrl() {
        return mContext.getString(R.string.base_url);
    }

    /**
     * GET：参数（值为 null 的除外）放在查询串。
     */
    private boolean setGet(Request.Builder builder, String url, Map<String, ?> paramsMap, ReqCallBack<String> callBack) {
        // HttpUrl.parse returns null for a bad address instead of throwing, and that case is
        // reported as code -1.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            failedCallBack("-1", "请求地址错误：" + url, callBack);
            return false;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (paramsMap != null) {
            for (Map.Entry<String, ?> entry : paramsMap.entrySet()) {
                if (entry.getValue() != null) {
                    // addQueryParameter percent-encodes keys and values, so callers pass raw text.
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        builder.url(urlBuilder.build()).get();
        return true;
    }

    private boolean setMethod(Request.Builder builder, String url, int requestType, RequestBody body, ReqCallBack<String> callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            failedCallBack("-1", "请求地址错误：" + url, callBack);
            return false;
        }
        builder.url(httpUrl);
        switch (requestType) {
            case TYPE_POST:
                builder.post(body);
                return true;
            case TYPE_PUT:
                builder.put(body);
                return true;
            case TYPE_DELETE:
                // DELETE carries the form or JSON body, as POST and PUT do.
                builder.delete(body);
                return true;
            default:
                failedCallBack("-1", "不支持的请求类型：" + requestType, callBack);
                return false;
        }
    }

    private void addHeaders(Request.Builder builder, HashMap<String, String> headParams) {
        if (headParams != null) {
            for (Map.Entry<String, String> entry : headParams.entrySet()) {
                // A null header value is sent as an empty string, since addHeader does not accept
                // null.
                builder.addHeader(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
    }

    private void enqueue(Request request, final ReqCallBack<String> callBack) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as timeouts or no connection are reported as code -1
                // with the exception's message.
                Log.e(TAG, "请求失败：" + call.request().url() + " " + e.toString());
                failedCallBack("-1", errorText(e), callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    // The body is read to a string for both outcomes so error text can be parsed.
                    // string() throws IOException if the connection drops while reading.
                    String text = body != null ? body.string() : "";
                    if (response.isSuccessful()) {
                        successCallBack(text, callBack);
                    } else {
                        Log.e(TAG, "请求失败：" + call.request().url() + " " + response.code() + " " + text);
                        failedCallBack(response.code(), text, response.message(), callBack);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "请求失败：" + call.request().url() + " " + e.toString());
                    failedCallBack("-1", errorText(e), callBack);
                } finally {
                    // The response is closed in finally so the connection is released even when
                    // reading the body throws.
                    response.close();
                }
            }
        });
    }

    /**
     * 失败的应答：code 取应答体的 "code"（没有时为 HTTP 状态码），msg 取 "detail"（没有时为应答体文本）。
     */
    private <T> void failedCallBack(int httpCode, String text, String httpMessage, ReqCallBack<T> callBack) {
        // Example: status 400 with body {"code":1001,"detail":"bad"} gives code "1001" and msg
        // "bad". A 502 with a non-JSON body keeps "502" and the body text.
        String code = String.valueOf(httpCode);
        String msg = TextUtils.isEmpty(text) ? httpMessage : text;
        try {
            // An empty body parses to JsonNull, and non-object JSON is ignored, so both keep the
            // defaults above.
            JsonElement element = JsonParser.parseString(text);
            if (element != null && element.isJsonObject()) {
                JsonObject obj = element.getAsJsonObject();
                JsonElement codeElement = obj.get("code");
                if (codeElement != null && !codeElement.isJsonNull()) {
                    // A numeric code such as 1001 becomes "1001". An object or array code is kept
                    // as its JSON text.
                    code = codeElement.isJsonPrimitive() ? codeElement.getAsString() : codeElement.toString();
                }
                JsonElement detailElement = obj.get("detail");
                if (detailElement != null && !detailElement.isJsonNull()) {
                    msg = detailElement.isJsonPrimitive() ? detailElement.getAsString() : detailElement.toString();
                }
            }
        } catch (RuntimeException e) {
            // 应答体不是 JSON：保留状态码和应答文本
        }
        failedCallBack(code, msg, callBack);
    }

    private <T> void successCallBack(final T result, final ReqCallBack<T> callBack) {
        // Posting keeps onReqSuccess on the main thread. The null check also runs there, so a null
        // callback is skipped.
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqSuccess(result);
                }
            }
        });
    }

    private <T> void failedCallBack(final String code, final String errorMsg, final ReqCallBack<T> callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqFailed(code, errorMsg);
                }
            }
        });
    }

    private <T> void progressCallBack(final long total, final long current, final ReqProgressCallBack<T> callBack) {
        // Each report is a separate post, so the main thread receives them in order, followed by
        // the success or failure post.
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onProgress(total, current);
                }
            }
        });
    }

    public interface ReqCallBack<T> {
        /**
         * 请求成功
         */
        void onReqSuccess(T result);

        /**
         * 请求失败
         */
        void onReqFailed(String code, String errorMsg);
    }

    /**
     * Only downLoadFile uses this interface. onProgress may be called many times before the
     * success or failure call.
     */
    public interface ReqProgressCallBack<T> extends ReqCallBack<T> {
        /**
         * 下载进度
         */
        void onProgress(long total, long current);
    }
}
