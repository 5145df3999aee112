package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Local API stand-in: the route table. A route is a method and a path pattern as the app's
 * Retrofit interfaces write it ("checklist/task/{taskId}", "{userId:\\d+}/settings"). Patterns are
 * matched against the end of the request path, so the same route answers whatever base URL the
 * app builds the service with (https://api.<root>/app_users/2.5/..., https://bpapi.<root>/tools/v1/...).
 * When several routes match, the one with more literal segments wins, then the longer one, then
 * the one added first.
 */
public final class Router {

    /** One endpoint: reads the call, changes the store, answers a reply (or throws ApiError). */
    @FunctionalInterface
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Pattern[] patterns;
        final String[] names;
        final int literals;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.handler = handler;
            segments = pattern.replaceAll("^/+|/+$", "").split("/");
            patterns = new Pattern[segments.length];
            names = new String[segments.length];
            int count = 0;
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    String body = s.substring(1, s.length() - 1);
                    int colon = body.indexOf(':');
                    names[i] = colon < 0 ? body : body.substring(0, colon);
                    patterns[i] = Pattern.compile(colon < 0 ? "[^/]+" : body.substring(colon + 1));
                } else {
                    count++;
                }
            }
            literals = count;
        }

        Map<String, String> match(String[] path) {
            int offset = path.length - segments.length;
            if (offset < 0) return null;
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String p = path[offset + i];
                if (names[i] == null) {
                    if (!segments[i].equals(p)) return null;
                } else {
                    if (!patterns[i].matcher(p).matches()) return null;
                    vars.put(names[i], p);
                }
            }
            return vars;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    public Router get(String pattern, Handler h) { return on("GET", pattern, h); }

    public Router post(String pattern, Handler h) { return on("POST", pattern, h); }

    public Router put(String pattern, Handler h) { return on("PUT", pattern, h); }

    public Router patch(String pattern, Handler h) { return on("PATCH", pattern, h); }

    public Router delete(String pattern, Handler h) { return on("DELETE", pattern, h); }

    /** Finds the best route for method and the raw (still encoded) path; fills vars. */
    Handler find(String method, String path, Map<String, String> vars) {
        String[] segments = path.replaceAll("^/+|/+$", "").split("/+");
        for (int i = 0; i < segments.length; i++) segments[i] = Call.decode(segments[i].replace("+", "%2B"));
        Route best = null;
        Map<String, String> bestVars = null;
        for (Route r : routes) {
            if (!r.method.equals(method)) continue;
            Map<String, String> v = r.match(segments);
            if (v == null) continue;
            if (best == null || r.literals > best.literals
                || (r.literals == best.literals && r.segments.length > best.segments.length)) {
                best = r;
                bestVars = v;
            }
        }
        if (best == null) return null;
        vars.putAll(bestVars);
        return best.handler;
    }
}
