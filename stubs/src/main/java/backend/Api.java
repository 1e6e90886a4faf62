// Stand-in for the app's backend: the base of its path handlers (routes, paging, the shared
// "*_vo" views). Not the real backend; written from the app's callers only.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Pattern;

abstract class Api {

    interface Handler {
        Object handle(Req r);
    }

    /** One path: the method, the pattern ({pk} parts become groups) and how it is signed. */
    static final class Route {
        final String method;
        final Pattern pattern;
        final boolean signed;
        final boolean legacy;
        final Handler handler;

        Route(String method, String path, boolean signed, boolean legacy, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(trim(path).replace("{pk}", "([^/]+)"));
            this.signed = signed;
            this.legacy = legacy;
            this.handler = handler;
        }

        static String trim(String path) {
            return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        }
    }

    /** An answer that is not JSON: bytes with their content type. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    protected final Store store;
    private final List<Route> routes;

    Api(Store store, List<Route> routes) {
        this.store = store;
        this.routes = routes;
    }

    /** A path that needs the token in the authorization header. */
    void get(String path, Handler handler) {
        routes.add(new Route("GET", path, true, false, handler));
    }

    void post(String path, Handler handler) {
        routes.add(new Route("POST", path, true, false, handler));
    }

    /** A path open without a token. */
    void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, false, handler));
    }

    /** A legacy path: JSON body with session_id, answered with the {code, msg, data} envelope. */
    void legacy(String path, Handler handler) {
        routes.add(new Route("POST", path, true, true, handler));
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** A date such as "2024-3-5", "2024-03-05" or "2024-03-05 08:00:00", or null. */
    static LocalDate date(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] parts = text.trim().split("[ T]")[0].split("-");
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            throw ApiException.bad("日期格式错误：" + text);
        }
    }

    static LocalDateTime time(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return LocalDateTime.parse(text.trim(), TIME);
        } catch (RuntimeException e) {
            LocalDate d = date(text);
            return d == null ? null : d.atStartOfDay();
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String field) {
        String text = str(o, field);
        if (text == null || text.isEmpty()) {
            return 0;
        }
        return (int) Double.parseDouble(text);
    }

    static double number(JsonObject o, String field) {
        String text = str(o, field);
        return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    static boolean bool(JsonObject o, String field) {
        String text = str(o, field);
        return "true".equals(text) || "1".equals(text);
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    /** The record of the collection, or a 404 with the message. */
    JsonObject found(String collection, String id, String message) {
        JsonObject record = store.find(collection, id);
        if (record == null) {
            throw ApiException.notFound(message);
        }
        return record;
    }

    /** The record when it belongs to the signed-in driver (its "driver" field), else a 404. */
    JsonObject mine(Req r, String collection, String id, String message) {
        JsonObject record = found(collection, id, message);
        if (!Store.same(record.get("driver"), r.driverId())) {
            throw ApiException.notFound(message);
        }
        return record;
    }

    /** One page of items as {count, num_pages, next, previous, results}; page and page_size from the request. */
    static JsonObject page(Req r, List<? extends JsonElement> items, int defaultSize) {
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("page_size", defaultSize));
        int count = items.size();
        int pages = Math.max(1, (count + size - 1) / size);
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(count, page * size); i++) {
            results.add(items.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("num_pages", pages);
        o.addProperty("next", page < pages ? page + 1 : null);
        o.addProperty("previous", page > 1 ? page - 1 : null);
        o.add("results", results);
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    JsonElement companyVo(String id) {
        JsonObject c = store.find("companies", id);
        if (c == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject vo = c.deepCopy();
        vo.add("company_id", c.get("id"));
        return vo;
    }

    JsonElement departmentVo(String id) {
        JsonObject dep = store.find("departments", id);
        return dep == null ? JsonNull.INSTANCE : dep.deepCopy();
    }

    /** A staff member without the password, with company_vo and department_vo. */
    JsonElement staffVo(String id) {
        JsonObject staff = store.find("staffs", id);
        if (staff == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject vo = staff.deepCopy();
        vo.remove("password");
        vo.remove("password_md5");
        vo.add("company_vo", companyVo(str(staff, "company")));
        vo.add("department_vo", departmentVo(str(staff, "department")));
        return vo;
    }

    JsonElement vehicleVo(String id) {
        JsonObject v = store.find("vehicles", id);
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject vo = v.deepCopy();
        vo.add("company_vo", companyVo(str(v, "company")));
        return vo;
    }

    /** Where the app reads an uploaded OSS object back: this server's /oss/{bucket}/{key}. */
    static String ossUrl(Req r, String bucket, String key) {
        return r.baseUrl + "/oss/" + bucket + "/" + key;
    }
}
