package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Local API stand-in: what a handler answers (status, content type, body, extra headers). */
public final class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with the value as JSON (a JsonElement, or anything Gson can serialize). */
    public static Reply json(Object value) {
        return json(200, value);
    }

    public static Reply json(int status, Object value) {
        JsonElement tree = Json.tree(value);
        return new Reply(status, "application/json; charset=utf-8",
            Json.GSON.toJson(tree).getBytes(StandardCharsets.UTF_8));
    }

    /** The error body the app reads: {"error": {"code": ..., "message": ...}}. */
    public static Reply error(int status, String message) {
        JsonObject error = Json.obj("code", status, "message", message);
        return json(status, Json.obj("error", error));
    }

    /** A status with no body, for calls the app reads as Response<Void>/Response<Unit>. */
    public static Reply empty(int status) {
        return new Reply(status, null, new byte[0]);
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
