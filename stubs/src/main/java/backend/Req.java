// Stand-in for the app's backend: one request to BackendServer, with its parameters and session.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A request: method, path, the parameters of the query string and the body merged into one
 * object (form fields as text, JSON bodies as sent), the path's {pk} values, and for signed
 * paths the session (the "tokens" record) of the driver.
 */
class Req {

    final String method;
    final String path;
    final Map<String, String> headers;
    final JsonObject params;
    /** "http://host:port" as the client reached this server. */
    final String baseUrl;
    final Store store;
    List<String> vars = new ArrayList<>();
    JsonObject session;

    Req(String method, String path, Map<String, String> headers, JsonObject params, String baseUrl, Store store) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.params = params;
        this.baseUrl = baseUrl;
        this.store = store;
    }

    String var(int i) {
        return vars.get(i);
    }

    JsonElement get(String name) {
        JsonElement e = params.get(name);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The parameter as text, or null when it is absent. */
    String str(String name) {
        JsonElement e = get(name);
        if (e == null) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** True when the parameter is present and not blank. */
    boolean has(String name) {
        String s = str(name);
        return s != null && !s.trim().isEmpty();
    }

    String require(String name, String message) {
        if (!has(name)) {
            throw ApiException.bad(message);
        }
        return str(name).trim();
    }

    int integer(String name, int def) {
        if (!has(name)) {
            return def;
        }
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            throw ApiException.bad(name + " 不是整数");
        }
    }

    /** The parameter as a number, or NaN when it is absent or not a number. */
    double number(String name) {
        if (!has(name)) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    boolean bool(String name) {
        String s = str(name);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    /** A list parameter: a JSON array, or text holding a JSON array or comma-separated values. */
    List<String> list(String name) {
        List<String> result = new ArrayList<>();
        JsonElement e = get(name);
        if (e == null) {
            return result;
        }
        if (e.isJsonPrimitive()) {
            String s = e.getAsString().trim();
            if (s.startsWith("[")) {
                e = JsonParser.parseString(s);
            } else {
                for (String part : s.split(",")) {
                    if (!part.trim().isEmpty()) {
                        result.add(part.trim());
                    }
                }
                return result;
            }
        }
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (!item.isJsonNull()) {
                    result.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
                }
            }
        }
        return result;
    }

    /** An array of objects parameter (JSON array, or text holding one). */
    JsonArray objects(String name) {
        JsonElement e = get(name);
        if (e != null && e.isJsonPrimitive()) {
            e = JsonParser.parseString(e.getAsString());
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** An object parameter (JSON object, or text holding one), or null. */
    JsonObject object(String name) {
        JsonElement e = get(name);
        if (e != null && e.isJsonPrimitive()) {
            String s = e.getAsString().trim();
            e = s.startsWith("{") ? JsonParser.parseString(s) : null;
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    String driverId() {
        return session.get("driver").getAsString();
    }

    String staffId() {
        return session.get("staff").getAsString();
    }

    String companyId() {
        return session.get("company").getAsString();
    }

    JsonObject driver() {
        return store.find("drivers", driverId());
    }

    JsonObject staff() {
        return store.find("staffs", staffId());
    }
}
