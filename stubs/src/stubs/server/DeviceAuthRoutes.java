package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Local API stand-in, start path: device registration and app-session tracking
 * (deviceauth/DeviceAuthApi.kt, answers LegacyResult {"result": device}) and the internal
 * trackings (tracking/data/TrackingApi.kt, POST trace/internalTracking.php).
 */
final class DeviceAuthRoutes {
    private DeviceAuthRoutes() {
    }

    static void register(Router r) {
        r.post("auth/android/register", c -> {
            Store.Device d = c.store.deviceOrNew(c.require("device_token"));
            d.version = c.require("version");
            d.customUserId = c.param("id_custom_user");
            return result(d);
        });
        r.post("auth/android/trackappsession", c -> {
            Store.Device d = c.store.deviceOrNew(c.require("device_token"));
            d.version = c.require("version");
            d.appSessions++;
            JsonObject session = c.fields();
            session.addProperty("session", d.appSessions);
            c.store.addAppSession(session);
            return result(d);
        });
        r.post("auth/android/binduser/{id}", c -> {
            int userId = c.intVar("id");
            Store.Device d = c.store.deviceOrNew(c.require("device_token"));
            d.boundUserId = userId;
            return result(d);
        });
        r.post("auth/android/unbinduser", c -> {
            Store.Device d = known(c);
            d.boundUserId = null;
            return result(d);
        });
        r.post("auth/android/heartbeat", c -> {
            Store.Device d = known(c);
            d.version = c.require("version");
            d.lastHeartbeat = System.currentTimeMillis();
            return result(d);
        });
        // "trackings" carries one JSON value (an object or a list of events); each event is kept.
        r.post("trace/internalTracking.php", c -> {
            String raw = c.require("trackings");
            JsonElement sent;
            try {
                sent = JsonParser.parseString(raw);
            } catch (RuntimeException e) {
                throw new ApiError(400, "trackings is not JSON");
            }
            int count = 0;
            if (sent.isJsonArray()) {
                for (JsonElement e : sent.getAsJsonArray()) {
                    c.store.addTracking(e);
                    count++;
                }
            } else {
                c.store.addTracking(sent);
                count = 1;
            }
            return Reply.json(Json.obj("stored", count, "total", c.store.trackings().size()));
        });
    }

    private static Store.Device known(Call c) {
        String token = c.require("device_token");
        Store.Device d = c.store.device(token);
        if (d == null) throw new ApiError(404, "Unknown device " + token);
        return d;
    }

    private static Reply result(Store.Device d) {
        return Reply.json(Json.obj("result", Json.obj(
            "deviceToken", d.token, "version", d.version, "idCustomUser", d.customUserId,
            "idUser", d.boundUserId, "appSessions", d.appSessions,
            "registeredAt", d.registeredAt / 1000, "lastHeartbeat", d.lastHeartbeat / 1000), "error", null));
    }
}
