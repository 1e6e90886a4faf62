// Stand-in for the app's backend (its data): the in-memory store of BackendServer, loaded from one
// seed file. Not the real backend; written from the app's callers only.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Named collections of JSON records (each with an "id"), plus the OSS objects uploaded to the
 * server. Records are live: the API changes them in place, tests read them through find/all/where.
 * In the seed, "{today}" or "{today-3}" / "{today+1}" in a string becomes that date (yyyy-MM-dd).
 */
public class Store {

    private static final Pattern TODAY = Pattern.compile("\\{today([+-]\\d+)?\\}");

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();

    public static Store load(File seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        Store store = new Store();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                list.add(expandDates(element).getAsJsonObject());
            }
            store.collections.put(entry.getKey(), list);
        }
        return store;
    }

    private static JsonElement expandDates(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), expandDates(entry.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(expandDates(item));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher m = TODAY.matcher(element.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
                m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return element;
    }

    /** The record of the collection whose id is {@code id} (compared as text), or null. */
    public synchronized JsonObject find(String collection, Object id) {
        if (id == null) {
            return null;
        }
        for (JsonObject record : list(collection)) {
            if (same(record.get("id"), id)) {
                return record;
            }
        }
        return null;
    }

    /** All records of the collection, in store order (a copy of the list, the records themselves). */
    public synchronized List<JsonObject> all(String collection) {
        return new ArrayList<>(list(collection));
    }

    /** The records whose field equals the value (compared as text). */
    public synchronized List<JsonObject> where(String collection, String field, Object value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : list(collection)) {
            if (same(record.get(field), value)) {
                result.add(record);
            }
        }
        return result;
    }

    /** Adds the record, giving it the next free numeric id when it has none. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        if (!record.has("id") || record.get("id").isJsonNull()) {
            int max = 0;
            for (JsonObject r : list(collection)) {
                try {
                    max = Math.max(max, Integer.parseInt(r.get("id").getAsString()));
                } catch (RuntimeException e) {
                    // ids that are not numbers do not count
                }
            }
            record.addProperty("id", max + 1);
        }
        list(collection).add(record);
        return record;
    }

    public synchronized boolean remove(String collection, Object id) {
        return list(collection).removeIf(r -> same(r.get("id"), id));
    }

    /** The bytes of an uploaded OSS object, or null. */
    public synchronized byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    public synchronized void putObject(String bucket, String key, byte[] bytes) {
        objects.put(bucket + "/" + key, bytes);
    }

    /** "bucket/key" of every uploaded object. */
    public synchronized List<String> objectNames() {
        return new ArrayList<>(objects.keySet());
    }

    private List<JsonObject> list(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    static boolean same(JsonElement element, Object value) {
        if (element == null || element.isJsonNull() || value == null
                || (value instanceof JsonElement && ((JsonElement) value).isJsonNull())) {
            return false;
        }
        String text = value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value);
        return element.isJsonPrimitive() && element.getAsString().equals(text);
    }
}
