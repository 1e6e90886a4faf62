// Stand-in for the app's backend: a small HTTP/JSON server answering every path the app calls,
// over an in-memory store loaded from stubs/seed.json, and taking the photo uploads the Aliyun OSS
// SDK sends when the JVM's proxy points here. Not the real backend; written from the app's callers only.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The /api paths follow the app's wire contract: signed paths need "authorization: token"
 * (401 without), success is HTTP 200 with the JSON the caller reads, a refusal is HTTP 4xx with
 * {"code", "detail"}. The legacy paths take the token as session_id and always answer
 * {"code": 0 or an error code, "msg", "data"}. Requests whose Host is an OSS host
 * (*.oss-*.aliyuncs.com) are object uploads/downloads; other foreign hosts get 404.
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Api.Route> routes = new ArrayList<>();
    private final Set<String> localNames = new HashSet<>();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        CommonApi common = new CommonApi(store, routes);
        new TaxiApi(store, routes);
        new Off3Api(store, routes, common);
        new BusApi(store, routes);
        new LegacyApi(store, routes, common);
        collectLocalNames();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Loads the seed file and serves on the port (0 picks a free one, see {@link #port()}). */
    public static BackendServer start(int port, File seedFile) throws IOException {
        return new BackendServer(port, Store.load(seedFile));
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The live data: find(collection, id), all(collection), where(...), object(bucket, key). */
    public Store store() {
        return store;
    }

    /**
     * Serves until killed. args[0]: the config.xml holding base_url (default
     * src/main/res/values/config.xml), args[1]: the seed file (default stubs/seed.json).
     */
    public static void main(String[] args) throws Exception {
        File config = new File(args.length > 0 ? args[0] : "src/main/res/values/config.xml");
        File seed = new File(args.length > 1 ? args[1] : "stubs/seed.json");
        String xml = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<string\\s+name=\"base_url\"[^>]*>([^<]+)</string>").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException("no base_url in " + config);
        }
        URI baseUrl = URI.create(m.group(1).trim());
        int port = baseUrl.getPort() > 0 ? baseUrl.getPort() : 80;
        BackendServer server = start(port, seed);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in on " + baseUrl + " (port " + server.port() + "), seed " + seed);
        new CountDownLatch(1).await();
    }

    private void collectLocalNames() {
        localNames.add("localhost");
        try {
            localNames.add(InetAddress.getLocalHost().getHostName().toLowerCase(Locale.ROOT));
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    String name = address.getHostAddress();
                    int scope = name.indexOf('%');
                    localNames.add((scope < 0 ? name : name.substring(0, scope)).toLowerCase(Locale.ROOT));
                }
            }
        } catch (IOException e) {
            localNames.add("127.0.0.1");
        }
        localNames.add("127.0.0.1");
        localNames.add("0:0:0:0:0:0:0:1");
        localNames.add("::1");
    }

    private static boolean isOssHost(String host) {
        return host.endsWith(".aliyuncs.com") && (host.startsWith("oss-") || host.contains(".oss-"));
    }

    private boolean isSelf(String host, int port) {
        return port == port() && localNames.contains(host);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            if (hostHeader == null || hostHeader.isEmpty()) {
                hostHeader = uri.getHost() == null ? "localhost:" + port()
                        : uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
            }
            String host = hostHeader.toLowerCase(Locale.ROOT);
            int port = 80;
            Matcher hostAndPort = Pattern.compile("^\\[?([^\\]]*?)\\]?(?::(\\d+))?$").matcher(host);
            if (hostAndPort.matches()) {
                host = hostAndPort.group(1);
                port = hostAndPort.group(2) == null ? 80 : Integer.parseInt(hostAndPort.group(2));
            }
            if (isOssHost(host)) {
                oss(ex, host, uri);
            } else if (!isSelf(host, port)) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                api(ex, uri, "http://" + hostHeader);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    error("500", String.valueOf(e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String error(String code, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("detail", detail);
        return GSON.toJson(o);
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, bytes.length == 0 || head ? -1 : bytes.length);
        if (bytes.length > 0 && !head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void decodeForm(String text, JsonObject into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.addProperty(name, value);
        }
    }

    private void api(HttpExchange ex, URI uri, String baseUrl) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = Api.Route.trim(uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath());
        Api.Route route = null;
        List<String> vars = new ArrayList<>();
        boolean pathKnown = false;
        for (Api.Route candidate : routes) {
            Matcher m = candidate.pattern.matcher(path);
            if (m.matches()) {
                pathKnown = true;
                if (candidate.method.equals(method) || ("HEAD".equals(method) && "GET".equals(candidate.method))) {
                    route = candidate;
                    for (int i = 1; i <= m.groupCount(); i++) {
                        vars.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
                    }
                    break;
                }
            }
        }
        if (route == null) {
            int status = pathKnown ? 405 : 404;
            send(ex, status, "application/json; charset=utf-8",
                    error(String.valueOf(status), pathKnown ? "不支持的请求方法：" + method : "Not found: " + path)
                            .getBytes(StandardCharsets.UTF_8));
            return;
        }

        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
        }
        JsonObject params = new JsonObject();
        decodeForm(uri.getRawQuery(), params);
        String text = new String(body(ex), StandardCharsets.UTF_8).trim();
        String type = headers.getOrDefault("content-type", "");
        Object result;
        try {
            if (!text.isEmpty()) {
                if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                    JsonElement json = JsonParser.parseString(text);
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            params.add(e.getKey(), e.getValue());
                        }
                    } else {
                        params.add("data", json);
                    }
                } else {
                    decodeForm(text, params);
                }
            }
            Req r = new Req(method, path, headers, params, baseUrl, store);
            r.vars = vars;
            if (route.signed) {
                String token = route.legacy ? r.str("session_id") : headers.get("authorization");
                if (token != null) {
                    token = token.replaceFirst("^(?i)(token|jwt|bearer)\\s+", "").trim();
                }
                List<JsonObject> sessions = token == null || token.isEmpty()
                        ? Collections.emptyList() : store.where("tokens", "token", token);
                if (sessions.isEmpty()) {
                    throw new ApiException(401, "401", "身份认证信息未提供或已失效，请重新登录");
                }
                r.session = sessions.get(0);
            }
            synchronized (store) {
                result = route.handler.handle(r);
            }
        } catch (ApiException e) {
            if (route.legacy) {
                JsonObject o = new JsonObject();
                int code;
                try {
                    code = Integer.parseInt(e.code);
                } catch (NumberFormatException nfe) {
                    code = 1;
                }
                o.addProperty("code", code == 0 ? 1 : code);
                o.addProperty("msg", e.detail);
                o.add("data", null);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, e.status, "application/json; charset=utf-8",
                        error(e.code, e.detail).getBytes(StandardCharsets.UTF_8));
            }
            return;
        } catch (JsonParseException | IllegalStateException e) {
            send(ex, 400, "application/json; charset=utf-8",
                    error("400", "请求格式错误：" + e.getMessage()).getBytes(StandardCharsets.UTF_8));
            return;
        }

        if (route.legacy) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", result instanceof JsonElement && ((JsonElement) result).isJsonPrimitive()
                    ? ((JsonElement) result).getAsString() : "成功");
            o.add("data", (JsonElement) result);
            result = o;
        }
        if (result instanceof Api.Raw) {
            send(ex, 200, ((Api.Raw) result).type, ((Api.Raw) result).bytes);
        } else if (result instanceof String) {
            send(ex, 200, "application/json; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- OSS -------------------------------------------------------------------------------

    private static final DateTimeFormatter RFC_1123 = DateTimeFormatter.RFC_1123_DATE_TIME;

    /**
     * PUT stores the body as bucket/key, POST ?append&position=n appends (other POSTs store),
     * GET/HEAD return it. Virtual-host (bucket.oss-cn-shenzhen.aliyuncs.com/key) and path style
     * (oss-cn-shenzhen.aliyuncs.com/bucket/key) both work.
     */
    private void oss(HttpExchange ex, String host, URI uri) throws IOException {
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        String bucket;
        String key;
        int dot = host.indexOf(".oss-");
        if (dot > 0) {
            bucket = host.substring(0, dot);
            key = path;
        } else {
            int slash = path.indexOf('/');
            bucket = slash < 0 ? path : path.substring(0, slash);
            key = slash < 0 ? "" : path.substring(slash + 1);
        }
        String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase(Locale.ROOT);
        Headers out = ex.getResponseHeaders();
        out.set("Server", "AliyunOSS");
        out.set("Date", ZonedDateTime.now(ZoneOffset.UTC).format(RFC_1123));
        out.set("x-oss-request-id", requestId);
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        // Real OSS treats a request that has a bucket but no key as a bucket operation, such as
        // listing objects on GET, while this stub refuses it with 400 InvalidObjectName.
        if (bucket.isEmpty() || key.isEmpty()) {
            ossError(ex, 400, "InvalidObjectName", "bucket and object key are required", requestId, host);
            return;
        }
        byte[] data;
        // This stub never checks the Authorization signature or the bucket ACL, so any request
        // reads or writes. Real OSS rejects an unsigned request to a private bucket with 403.
        switch (method) {
            case "PUT":
                data = body(ex);
                store.putObject(bucket, key, data);
                break;
            case "POST":
                data = body(ex);
                String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
                // This stub appends even to an object first stored by PUT and accepts an append
                // that has no position. Real OSS answers 409 ObjectNotAppendable for an object
                // that is not Appendable, and it requires position.
                if (query.startsWith("append") || query.contains("&append")) {
                    byte[] old = store.object(bucket, key);
                    old = old == null ? new byte[0] : old;
                    Matcher position = Pattern.compile("position=(\\d+)").matcher(query);
                    if (position.find() && Long.parseLong(position.group(1)) != old.length) {
                        out.set("x-oss-next-append-position", String.valueOf(old.length));
                        ossError(ex, 409, "PositionNotEqualToLength", "position is not equal to file length", requestId, host);
                        return;
                    }
                    byte[] joined = new byte[old.length + data.length];
                    System.arraycopy(old, 0, joined, 0, old.length);
                    System.arraycopy(data, 0, joined, old.length, data.length);
                    data = joined;
                    out.set("x-oss-next-append-position", String.valueOf(data.length));
                }
                // A POST without append stores the raw body under the key from the URL. Real OSS
                // reads such a POST at the bucket URL as a multipart form upload, with the key and
                // the file sent as form fields.
                store.putObject(bucket, key, data);
                break;
            case "GET":
            case "HEAD":
                // Range headers are ignored here, so the whole object is always sent. Real OSS
                // answers a Range request with 206 and only the bytes that were asked for.
                data = store.object(bucket, key);
                if (data == null) {
                    ossError(ex, 404, "NoSuchKey", "The specified key does not exist.", requestId, host);
                    return;
                }
                tagHeaders(out, data);
                // The type is always application/octet-stream here, while real OSS returns the
                // Content-Type stored with the object at upload.
                out.set("Content-Type", "application/octet-stream");
                if ("HEAD".equals(method)) {
                    out.set("Content-Length", String.valueOf(data.length));
                    ex.sendResponseHeaders(200, -1);
                } else {
                    send(ex, 200, null, data);
                }
                return;
            default:
                ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed.", requestId, host);
                return;
        }
        tagHeaders(out, data);
        ex.sendResponseHeaders(200, -1);
    }

    private static void tagHeaders(Headers out, byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02X", b));
            }
            out.set("ETag", "\"" + hex + "\"");
            out.set("Content-MD5", Base64.getEncoder().encodeToString(md5));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        out.set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data)));
    }

    private static void ossError(HttpExchange ex, int status, String code, String message, String requestId, String host)
            throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>" + host
                + "</HostId>\n</Error>\n";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static final long[] CRC_TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long crc = i;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
            CRC_TABLE[i] = crc;
        }
    }

    /** CRC-64/ECMA-182 as OSS computes it (reflected, initial and final value all ones). */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc = CRC_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        }
        return ~crc;
    }
}
