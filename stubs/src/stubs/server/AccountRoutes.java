package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Local API stand-in: sign-in, sign-up and password recovery (app/auth2/AuthApi.kt, PasswordApi.kt),
 * the user's profile, settings and notifications (app/user/api/*Service.kt), the more menu
 * (auth/appMenuUser.php) and the image uploader. A sign-in answers the AuthResponse cookie block
 * and sets the same cookies; user calls need one of them (else 401) and their own {userId} (else 403).
 * A Facebook or Google token signs in the account it was linked to at sign-up (table "socialAccounts"),
 * a Facebook token also the account whose e-mail its Graph user has (FacebookGraphRoutes);
 * an unknown one is answered with the service code 26000 so the app offers sign-up.
 */
final class AccountRoutes {
    static final String WEB = "https://www.nuptials.example";
    private static final String[] EMAIL = {"email", "mail", "username", "user"};
    private static final String[] PASSWORD = {"password", "pass"};
    private static final String[] SOCIAL_TOKEN = {"facebookToken", "googleToken"};
    /** Service code of a sign-in with a social token that no account is linked to. */
    static final int SOCIAL_ACCOUNT_NOT_REGISTERED = 26000;

    private AccountRoutes() {
    }

    static void register(Router r) {
        r.post("auth/signin", c -> {
            String token = c.param(SOCIAL_TOKEN);
            if (token != null) {
                Store.User u = socialUser(c.store, token);
                JsonObject graphUser = c.param("facebookToken") != null ? FacebookGraphRoutes.user(c.store, token) : null;
                if (u == null && graphUser != null && !graphUser.get("email").isJsonNull()) u = c.store.userByEmail(graphUser.get("email").getAsString());
                if (u == null) {
                    return Reply.json(Json.obj("error", Json.obj("code", SOCIAL_ACCOUNT_NOT_REGISTERED,
                        "message", "No account for this social login")));
                }
                return signedIn(c, u);
            }
            String email = c.require(EMAIL);
            String password = c.require(PASSWORD);
            Store.User u = c.store.userByEmail(email);
            if (u == null || !u.password.equals(password)) throw new ApiError(401, "Wrong email or password");
            return signedIn(c, u);
        });
        r.post("auth/email/validate", c -> {
            String email = validEmail(c);
            if (c.store.userByEmail(email) != null) throw new ApiError(400, "Email already registered");
            return Reply.json(Json.obj("error", null));
        });
        r.post("auth/signup/validate", c -> {
            checkSignUp(c);
            return Reply.json(Json.obj("error", null));
        });
        r.post("auth/signup", c -> {
            String email = checkSignUp(c);
            String name = c.param("name", "fullName", "nombre");
            String token = c.param(SOCIAL_TOKEN);
            String password = token != null && c.param(PASSWORD) == null ? "" : c.require(PASSWORD);
            Store.User u = c.store.addUser(email, password, name != null ? name : email.replaceAll("@.*", ""));
            if (token != null) {
                c.store.table("socialAccounts").insert(Json.obj("token", token, "email", email,
                    "provider", c.param("facebookToken") != null ? "facebook" : "google"), "id");
            }
            JsonObject fields = c.fields();
            for (String key : new String[] {"role", "weddingDate", "countryId", "cityId", "guestCount"}) {
                if (fields.has(key)) u.profile.add(key, fields.get(key));
            }
            Call.Part avatar = c.files.get("avatar");
            if (avatar != null && avatar.bytes.length > 0) {
                u.profile.add("avatar", Json.obj("image", "https://cdn0.site-a.example/usr/avatar_" + u.id + ".jpg"));
            }
            return signedIn(c, u);
        });
        r.post("users/password/recover", c -> {
            String email = c.require("mail", "email");
            Store.User u = c.store.userByEmail(email);
            if (u == null) throw new ApiError(400, "No account for " + email);
            c.store.table("passwordRecoveries").insert(Json.obj("userId", u.id, "email", u.email), "id");
            return Reply.json(Json.obj("error", null));
        });

        r.get("{userId:\\d+}", c -> Reply.json(Json.obj("user", profile(c.store, c.owner("userId")))));
        r.patch("{userId:\\d+}", c -> {
            Store.User u = c.owner("userId");
            JsonObject fields = c.fields();
            fields.remove("id");
            Json.merge(u.profile, fields);
            if (fields.has("fullName") && fields.get("fullName").isJsonPrimitive()) u.name = fields.get("fullName").getAsString();
            return Reply.json(Json.obj("user", profile(c.store, u)));
        });
        r.get("{userId:\\d+}/settings", c -> {
            return settings(c.owner("userId"));
        });
        r.patch("{userId:\\d+}/communityMessages", c -> {
            Store.User u = c.owner("userId");
            JsonObject f = c.fields();
            JsonObject m = f.has("communityMessages") && f.get("communityMessages").isJsonObject()
                ? f.getAsJsonObject("communityMessages") : f;
            Boolean wall = bool(m, "userAllowsCommunityMessages", "canReceiveMassiveWallMessages");
            Boolean community = bool(m, "userAllowsPublicCommunityMessages", "canReceiveMessagesFromPublicCommunity");
            if (wall == null && community == null) throw new ApiError(400, "Missing field: communityMessages");
            if (wall != null) u.canReceiveMassiveWallMessages = wall;
            if (community != null) u.canReceiveMessagesFromPublicCommunity = community;
            return settings(u);
        });
        r.patch("{userId:\\d+}/updateEmail", c -> {
            Store.User u = c.owner("userId");
            String email = validEmail(c);
            Store.User other = c.store.userByEmail(email);
            if (other != null && other != u) throw new ApiError(400, "Email already registered");
            u.email = email;
            return Reply.json(Json.obj("cookies", c.store.openSession(u)));
        });
        r.patch("{userId:\\d+}/updatePassword", c -> {
            Store.User u = c.owner("userId");
            String password = c.require("password", "newPassword");
            if (password.length() < 6) throw new ApiError(400, "Password too short");
            u.password = password;
            return Reply.json(Json.obj("cookies", c.store.openSession(u)));
        });
        r.patch("{userId:\\d+}/linkAccountAdd", c -> {
            Store.User u = c.owner("userId");
            String email = validEmail(c);
            int id = u.linkedAccounts.stream().mapToInt(a -> a.get("id").getAsInt()).max().orElse(0) + 1;
            u.linkedAccounts.add(Json.obj("id", id, "email", email, "name", email.replaceAll("@.*", "")));
            return settings(u);
        });
        r.patch("{userId:\\d+}/unlinkAccount", c -> {
            Store.User u = c.owner("userId");
            int id = c.requireInt("accountId", "id");
            if (!u.linkedAccounts.removeIf(a -> a.get("id").getAsInt() == id)) {
                throw new ApiError(404, "Linked account " + id + " not found");
            }
            return settings(u);
        });
        r.patch("{userId:\\d+}/deactivateAccount", c -> {
            Store.User u = c.owner("userId");
            String reason = c.require("reason");
            if (!u.password.equals(c.require(PASSWORD))) throw new ApiError(401, "Wrong password");
            u.active = false;
            c.store.closeSessions(u);
            return Reply.json(c.store.table("deactivations").insert(Json.obj("userId", u.id, "reason", reason), "id"));
        });
        r.get("{userId:\\d+}/notifications", c -> {
            Store.User u = c.owner("userId");
            return Reply.json(Json.obj("email", u.email, "notifications", u.notifications));
        });
        r.patch("{userId:\\d+}/notifications", c -> {
            Store.User u = c.owner("userId");
            JsonObject f = c.fields();
            if (f.has("notifications") && f.get("notifications").isJsonObject()) f = f.getAsJsonObject("notifications");
            if (f.has("emailSettings")) f.add("email", grouped(f.remove("emailSettings")));
            if (f.has("pushSettings")) f.add("push", grouped(f.remove("pushSettings")));
            if (f.size() == 0) throw new ApiError(400, "Missing field: notifications");
            deepMerge(u.notifications, f);
            return Reply.json(Json.obj("email", u.email, "notifications", u.notifications));
        });

        r.get("auth/appMenuUser.php", c -> Reply.json(Json.obj("result", menu(c), "error", null)));
        r.post("uploaders/appUploader.php", c -> {
            Call.Part file = c.files.get("Filedata");
            if (file == null || file.bytes.length == 0) {
                return Reply.json(Json.obj("errorCode", 400, "callback", null, "message", "Missing field: Filedata"));
            }
            String type = c.require("type");
            JsonObject row = c.store.table("uploads").insert(Json.obj("type", type, "targetId", c.param("id"),
                "fileName", file.fileName, "size", file.bytes.length), "id");
            String url = "https://cdn0.site-a.example/usr/upload_" + row.get("id").getAsInt() + ".jpg";
            row.addProperty("url", url);
            return Reply.json(Json.obj("errorCode", 0,
                "callback", "appUploadCompleted(" + Json.obj("id", row.get("id"), "type", type, "url", url) + ")",
                "message", "Uploaded " + file.bytes.length + " bytes"));
        });
    }

    /** The settings as RemoteSettingsEntity reads them; also the answer of the settings updates. */
    private static Reply settings(Store.User u) {
        return Reply.json(Json.obj("email", u.email, "linkedAccounts", Json.arr(u.linkedAccounts),
            "canReceiveMassiveWallMessages", u.canReceiveMassiveWallMessages,
            "canReceiveMessagesFromPublicCommunity", u.canReceiveMessagesFromPublicCommunity));
    }

    private static Reply signedIn(Call c, Store.User u) {
        JsonObject cookie = c.store.openSession(u);
        return Reply.json(Json.obj("cookie", cookie, "error", null)).header("Set-Cookie",
            "PHPSESSID=" + cookie.get("phpSessionId").getAsString() + "; Domain=.nuptials.example; Path=/");
    }

    /** The user a social token was linked to at sign-up (or by a test), else null. */
    private static Store.User socialUser(Store store, String token) {
        for (JsonObject row : store.table("socialAccounts").all()) {
            if (row.get("token").getAsString().equals(token)) return store.userByEmail(row.get("email").getAsString());
        }
        return null;
    }

    private static String validEmail(Call c) {
        String email = c.require(EMAIL);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Invalid email: " + email);
        return email;
    }

    /** Checks the sign-up fields that were sent; answers the email. */
    private static String checkSignUp(Call c) {
        String email = validEmail(c);
        if (c.store.userByEmail(email) != null) throw new ApiError(400, "Email already registered");
        String password = c.param(PASSWORD);
        if (password != null && password.length() < 6) throw new ApiError(400, "Password too short");
        return email;
    }

    static JsonObject profile(Store store, Store.User u) {
        JsonObject p = u.profile.deepCopy();
        p.addProperty("fullName", u.name);
        // The edit form reads the day in epoch seconds and the partner as an object.
        if (p.has("weddingDate")) p.addProperty("weddingDate", HomeRoutes.weddingDate(p.get("weddingDate")));
        if (p.has("partnerName")) p.add("partner", Json.obj("name", p.get("partnerName")));
        JsonObject city = p.has("cityId") && p.get("cityId").isJsonPrimitive()
            ? store.table("cities").get(p.get("cityId").getAsInt()) : null;
        if (city != null) {
            p.addProperty("cityName", city.get("desc").getAsString());
            p.addProperty("regionName", city.get("regionDesc").getAsString());
        }
        if (!p.has("avatar")) {
            String initial = u.name == null || u.name.isEmpty() ? "?" : u.name.substring(0, 1).toUpperCase();
            p.add("avatar", Json.obj("colorHex", String.format("#%06X", (u.id * 2654435761L) & 0x7F7F7F),
                "initial", initial, "image", null));
        }
        return p;
    }

    private static JsonObject menu(Call c) {
        Store.User u = c.store.sessionUser(c.cookies);
        List<JsonObject> items = new ArrayList<>();
        JsonObject user;
        if (u == null) {
            user = Json.obj("isLogged", false, "name", null, "avatarUrl", null);
            items.add(item("Log in", WEB + "/users-login.php", "login"));
            items.add(item("Sign up", WEB + "/users-signup.php", "signup"));
        } else {
            JsonElement avatar = profile(c.store, u).getAsJsonObject("avatar").get("image");
            user = Json.obj("isLogged", true, "profileUrl", WEB + "/profile/" + u.id, "avatarUrl", avatar,
                "name", u.name, "role", u.profile.has("role") ? u.profile.get("role") : null,
                "messagesUrl", WEB + "/messages", "messagesCount", InboxRoutes.unreadCount(c.store, u),
                "avatarColor", profile(c.store, u).getAsJsonObject("avatar").get("colorHex"), "isLegacyWebsiteUser", false);
            items.add(item("My wedding", WEB + "/tools/InitPlanner", "planner"));
            items.add(item("Settings", WEB + "/settings", "settings"));
            items.add(item("Log out", WEB + "/users-logout.php", "logout"));
            JsonObject feedback = item("Send feedback", null, "feedback");
            feedback.addProperty("type", "feedback");
            items.add(feedback);
        }
        if ("0".equals(c.param("nativeHomeScreen"))) items.add(0, item("Home", WEB + "/", "home"));
        return Json.obj("user", user, "menu", Json.arr(items),
            "hideBarsUrls", Json.arr(List.of(Json.obj("url", WEB + "/users-login.php", "visibilityMode", "hide", "lockMode", "lock"))),
            "stackBottomUrls", Json.arr(List.of(Json.obj("url", WEB + "/tools/InitPlanner"))));
    }

    private static JsonObject item(String anchor, String link, String tracking) {
        return Json.obj("anchor", anchor, "icon", null, "badge", "0", "link", link, "tracking", tracking,
            "type", null, "avatar", null, "submenu", Json.arr(List.of()));
    }

    /**
     * The notification flags of one channel as the app sends them (flat, e.g. {"top5Discussions": true})
     * put into the groups the settings are read in (updates, newsletters, community); flags already
     * grouped stay as they are.
     */
    private static JsonElement grouped(JsonElement flags) {
        if (!flags.isJsonObject()) return flags;
        JsonObject out = new JsonObject();
        for (String key : flags.getAsJsonObject().keySet()) {
            JsonElement v = flags.getAsJsonObject().get(key);
            if (v.isJsonObject()) {
                out.add(key, v);
                continue;
            }
            String group = key.equals("canReceiveOnboardingEmail") ? "updates"
                : List.of("newsletterSubscriptionCode", "canReceiveOffersEmail", "top5Discussions").contains(key)
                ? "newsletters" : "community";
            if (!out.has(group)) out.add(group, new JsonObject());
            out.getAsJsonObject(group).add(key, v);
        }
        return out;
    }

    private static Boolean bool(JsonObject o, String... names) {
        for (String n : names) {
            if (o.has(n) && o.get(n).isJsonPrimitive()) {
                String v = o.get(n).getAsString();
                return v.equals("true") || v.equals("1");
            }
        }
        return null;
    }

    private static void deepMerge(JsonObject to, JsonObject from) {
        for (String key : from.keySet()) {
            JsonElement v = from.get(key);
            if (v.isJsonObject() && to.has(key) && to.get(key).isJsonObject()) {
                deepMerge(to.getAsJsonObject(key), v.getAsJsonObject());
            } else if (!v.isJsonNull()) {
                to.add(key, v.deepCopy());
            }
        }
    }
}
