package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Local API stand-in: one request as the handlers read it. Query, form (url-encoded or multipart
 * text parts) and JSON body fields are parsed once; param() looks in all three, so a handler does
 * not care whether the app sent @Field, @Query, @Part or @Body.
 */
public final class Call {

    /** An uploaded multipart file. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String host;
    public final String path;
    public final Map<String, List<String>> query = new LinkedHashMap<>();
    public final Map<String, List<String>> form = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    public final Map<String, String> cookies = new LinkedHashMap<>();
    public final Map<String, String> vars = new LinkedHashMap<>();
    /** The JSON body, or null when the body is not JSON. */
    public final JsonElement json;
    public final Store store;
    private final HttpExchange exchange;

    Call(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
        path = exchange.getRequestURI().getRawPath();
        parsePairs(exchange.getRequestURI().getRawQuery(), query);
        for (String name : new String[] {"Cookie", "x-app-session-cookie"}) {
            List<String> values = exchange.getRequestHeaders().get(name);
            if (values == null) continue;
            for (String v : values) {
                for (String pair : v.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) cookies.putIfAbsent(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        JsonElement parsed = null;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(body, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, header("Content-Type"));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                try {
                    parsed = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new ApiError(400, "Malformed JSON body");
                }
            }
        }
        json = parsed;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String var(String name) {
        return vars.get(name);
    }

    /** A path variable read as an int; 400 when it is not one. */
    public int intVar(String name) {
        try {
            return Integer.parseInt(vars.get(name));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid " + name + ": " + vars.get(name));
        }
    }

    /** The first of the names found in the form, the JSON body or the query; null if none. */
    public String param(String... names) {
        for (String n : names) {
            List<String> v = form.get(n);
            if (v != null && !v.isEmpty()) return v.get(0);
            if (json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(n);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            v = query.get(n);
            if (v != null && !v.isEmpty()) return v.get(0);
        }
        return null;
    }

    /** Every value sent under name (repeated form or query fields such as "dealIds[]"). */
    public List<String> params(String name) {
        List<String> all = new ArrayList<>(form.getOrDefault(name, List.of()));
        all.addAll(query.getOrDefault(name, List.of()));
        return all;
    }

    /** param(names), refused with 400 "Missing field: <first name>" when absent or blank. */
    public String require(String... names) {
        String v = param(names);
        if (v == null || v.isBlank()) throw new ApiError(400, "Missing field: " + names[0]);
        return v;
    }

    public int requireInt(String... names) {
        return (int) requireNumber(names);
    }

    public double requireNumber(String... names) {
        String v = require(names);
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid field: " + names[0]);
        }
    }

    /** The sent fields as one JSON object: the JSON body, else the form fields as strings. */
    public JsonObject fields() {
        if (json != null && json.isJsonObject()) return json.getAsJsonObject().deepCopy();
        JsonObject o = new JsonObject();
        form.forEach((k, v) -> o.addProperty(k, v.get(0)));
        return o;
    }

    /** The signed-in user of the session cookie the call carries; 401 without one. */
    public Store.User user() {
        Store.User u = store.sessionUser(cookies);
        if (u == null) throw new ApiError(401, "Not signed in");
        return u;
    }

    /** user(), refused with 403 when the path's {userId} names another user. */
    public Store.User owner(String userIdVar) {
        Store.User u = user();
        if (!String.valueOf(u.id).equals(var(userIdVar))) throw new ApiError(403, "Not your account");
        return u;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void parsePairs(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        int b = contentType.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (b < 0) throw new ApiError(400, "Multipart body without boundary");
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            String part = text.substring(start, next).replaceFirst("^\r\n", "");
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                String type = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) type = line.substring(13).trim();
                }
                if (name != null && fileName == null) {
                    form.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                } else if (name != null) {
                    files.put(name, new Part(name, fileName, type, content));
                }
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
