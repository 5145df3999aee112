package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** Local API stand-in: small helpers to build the JSON the handlers answer. */
public final class Json {
    /** Nulls are written, so a field the app reads as absent is sent as null. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Json() {
    }

    public static JsonElement tree(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        return GSON.toJsonTree(value);
    }

    /** obj("a", 1, "b", "x") gives {"a": 1, "b": "x"}. */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        }
        return o;
    }

    public static JsonArray arr(Iterable<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(tree(v));
        return a;
    }

    /** Copies every field of from into to (a shallow merge), and returns to. */
    public static JsonObject merge(JsonObject to, JsonObject from) {
        for (String key : from.keySet()) to.add(key, from.get(key).deepCopy());
        return to;
    }
}
