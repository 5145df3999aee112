package stubs.server;

import com.google.gson.JsonObject;

/**
 * Stand-in for Facebook's Graph API (https://graph.facebook.com, pointed here by stubs/hosts): the
 * `me` request of the Facebook SDK (GraphRequest.newMeRequest) answers the id, name and email of the
 * Facebook user who holds the request's access_token. A run registers Facebook users in the table
 * "facebookUsers" ({token, name, email}; the row's id is the user's Facebook id); an unknown token is
 * answered with Graph's invalid-token error (OAuthException, code 190).
 */
final class FacebookGraphRoutes {
    private FacebookGraphRoutes() {
    }

    static void register(Router r) {
        r.get("{version:v\\d+\\.\\d+}/me", c -> {
            if (!c.host.startsWith("graph.")) throw new ApiError(404, "No endpoint GET " + c.path);
            JsonObject u = user(c.store, c.param("access_token"));
            if (u != null) {
                return Reply.json(Json.obj("id", u.get("id").getAsString(), "name", u.get("name"), "email", u.get("email")));
            }
            return Reply.json(400, Json.obj("error", Json.obj("message", "Invalid OAuth access token",
                "type", "OAuthException", "code", 190)));
        });
    }

    /** The row of the Facebook user who holds the access token, else null. */
    static JsonObject user(Store store, String token) {
        for (JsonObject u : store.table("facebookUsers").all()) {
            if (u.get("token").getAsString().equals(token)) return u;
        }
        return null;
    }
}
