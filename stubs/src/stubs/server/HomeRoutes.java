package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Local API stand-in: the home screen's data (api/MainService.kt, GET tools/main, a PojoResponse of
 * MainData). It is built from the signed-in user: names, the user menu, wedding date (profile "weddingDate", epoch
 * seconds, yyyy-MM-dd or the sign-up's dd/MM/yyyy, answered in epoch seconds), venue, avatar and partner, the unread rows of
 * table "messages", and the user's rows of tables "pendingMessages", "vendorLayers" and
 * "specialOffers" (the deals of the home's special offer: title, link, items; a test or another
 * route adds them), and the hired-vendor layer ("bralaRia") from the vendors the user booked. "sections" lists the home's cards by key (homescreen/cards/HomeScreenCardAdapter.kt):
 * the profile's "homeCards" array when a test sets one, else countdown, tasks, guestList,
 * vendorsManager and budget. The profile's "initPlanner" (true) asks the app to open the planner's start.
 * Without a session the home is the anonymous one.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(Router r) {
        r.get("tools/main", c -> {
            Store.User u = c.store.sessionUser(c.cookies);
            if (u == null) {
                return Reply.json(Json.obj("response", Json.obj("userData", Json.obj("isLogged", false),
                    "sections", Json.arr(List.of("vendors", "inspiration")))));
            }
            JsonObject p = u.profile;
            String partner = str(p, "partnerName");
            long unread = c.store.table("messages").all().stream()
                .filter(m -> mine(m, u) && !(m.has("read") && m.get("read").getAsBoolean())).count();
            JsonObject owner = avatar(u.name, p, u.id);
            // The guest layer asks for the wedding's date and city until the couple has given them or put it off.
            boolean showElnoRia = !p.has("elnoRiaDone") && !p.has("elnoRiaLater") && (!p.has("weddingDate") || !p.has("cityId"));
            JsonObject main = Json.obj(
                "title", partner == null ? u.name : u.name + " & " + partner,
                "weddingDate", weddingDate(p.get("weddingDate")),
                "backgroundPhoto", str(p, "coverPhoto"),
                "venueName", str(p, "venueName"),
                "sections", p.has("homeCards") ? p.get("homeCards")
                    : Json.arr(List.of("countdown", "tasks", "guestList", "vendorsManager", "budget")),
                "showElnoRia", showElnoRia,
                // The home's guest-layer card, served with the home data while the layer is due.
                "cards", Json.obj("elnoRia", showElnoRia ? Json.obj("title", "Tell us about your wedding",
                    "subtitle", "Add the date and the city of your wedding", "buttonTitle", "Add details") : null),
                "hasToShowInitPlanner", p.has("initPlanner") && p.get("initPlanner").getAsBoolean(),
                "userData", Json.obj("isLogged", true, "numMessages", unread,
                    "urlMessages", AccountRoutes.WEB + "/messages", "avatar", owner,
                    "role", p.has("role") ? p.get("role") : null,
                    "profileUrl", AccountRoutes.WEB + "/profile/" + u.id, "name", u.name,
                    "menu", Json.arr(List.of(Json.obj("title", u.name + " (" + u.email + ")", "icon", null, "items", Json.arr(List.of(
                        Json.obj("title", "Edit profile", "icon", null, "url", AccountRoutes.WEB + "/tools/EditProfile", "type", null),
                        Json.obj("title", "Settings", "icon", null, "url", AccountRoutes.WEB + "/settings", "type", null),
                        // The user menu opens the account settings and the notification settings
                        // natively for these paths (MenuFragment's policyPath and termsPath).
                        Json.obj("title", "Account settings", "icon", null, "url", AccountRoutes.WEB + "/privacy-policy", "type", null),
                        Json.obj("title", "Notification settings", "icon", null, "url", AccountRoutes.WEB + "/legal-terms", "type", null),
                        // A URL with "logout" opens as a page: the web's log-out page.
                        Json.obj("title", "Log out", "icon", null, "url", AccountRoutes.WEB + "/users-logout.php?user=" + u.id, "type", null))))))),
                "avatarOwner", owner,
                "avatarPartner", partner == null ? null : avatar(partner, Json.obj("avatar", p.get("partnerAvatar")), null),
                "pendingMessages", first(c.store.table("pendingMessages"), u),
                "vendorLayer", first(c.store.table("vendorLayers"), u),
                "deals", first(c.store.table("specialOffers"), u),
                "bralaRia", hiredVendorsLayer(c.store, u));
            return Reply.json(Json.obj("response", main));
        });
        // The share-countdown layer: the couple's countdown as an image to share
        r.get("tools/main/pellaRex", c -> {
            Store.User u = c.user();
            String partner = str(u.profile, "partnerName");
            String couple = partner == null ? u.name : u.name + " & " + partner;
            return Reply.json(Json.obj("response", Json.obj(
                "title", "Share your countdown",
                "description", "Let everyone know how long until " + couple + " say \"I do\".",
                "countdownImageUrl", "https://cdn0.site-a.example/countdown/" + u.id + ".png",
                "button", Json.obj("title", "Share", "trackingParams", Json.obj(
                    "category", "Countdown", "action", "a-click", "label", "share", "value", 0, "nonInteraction", 0)),
                "trackingInfo", Json.obj(
                    "category", "Countdown", "action", "a-show", "label", "share-layer", "value", 0, "nonInteraction", 1))));
        });
        // The home's photos (api/PhotoService.kt): the sent "file" becomes the cover, or the avatar of
        // the owner or of the partner (the "role" part); the answer is the new image's URL.
        r.post("tools/main/cover", c -> photo(c, "coverPhoto"));
        r.post("tools/main/avatar", c -> photo(c, "partner".equals(c.param("role")) ? "partnerAvatar" : "avatar"));
    }

    private static Reply photo(Call c, String key) {
        Store.User u = c.user();
        Call.Part file = c.files.get("file");
        if (file == null || file.bytes.length == 0) return Reply.error(400, "No image");
        String url = "https://cdn0.site-a.example/usr/" + key + "_" + u.id + "_" + file.bytes.length + ".jpg";
        if (key.equals("coverPhoto")) u.profile.addProperty(key, url);
        else u.profile.add(key, Json.obj("image", url));
        return Reply.json(Json.obj("imageUrl", url));
    }

    private static boolean mine(JsonObject row, Store.User u) {
        return row.has("userId") && row.get("userId").getAsInt() == u.id;
    }

    /** The user's first row of the table, without its bookkeeping fields; null if none. */
    private static JsonObject first(Store.Table table, Store.User u) {
        for (JsonObject row : table.all()) {
            if (mine(row, u)) {
                JsonObject copy = row.deepCopy();
                copy.remove("id");
                copy.remove("userId");
                return copy;
            }
        }
        return null;
    }

    /**
     * The hired-vendor layer: the vendors the couple booked (InboxRoutes' "bookedVendors", rows of
     * VendorRoutes' "vendors"), each linking to its review form, and a button to review them all;
     * null when none is booked. A vendor goes out in the fields the app's BralaRiaSource reads and
     * its mapper hands on as name, image, category and link: firstname, lastname, category, providerId.
     */
    private static JsonObject hiredVendorsLayer(Store store, Store.User u) {
        JsonArray vendors = new JsonArray();
        for (JsonObject booked : store.table("bookedVendors").all()) {
            if (!mine(booked, u) || !booked.get("booked").getAsBoolean()) continue;
            for (JsonObject v : store.table("vendors").all()) {
                String id = v.get("id").getAsString();
                if (!id.equals(booked.get("vendorId").getAsString())) continue;
                vendors.add(Json.obj("firstname", v.get("companyName"), "lastname", v.get("logo"), "category", v.get("sectorName"),
                    "providerId", AccountRoutes.WEB + "/my-vendors/reviews?vendor=" + id, "googleAnalyticsEvent", Json.obj(
                        "category", "HiredVendorsLayer", "action", "a-click", "label", "vendor-" + id, "value", 0, "nonInteraction", 0)));
            }
        }
        if (vendors.size() == 0) return null;
        return Json.obj("vendorsTitle", "Your vendors", "vendors", vendors,
            "title", "How did it go?", "subtitle", "Review the vendors you hired and help other couples choose theirs.",
            "buttons", Json.obj(
                "main", Json.obj("title", "Review my vendors", "url", AccountRoutes.WEB + "/my-vendors/reviews", "trackingParams", Json.obj(
                    "click", Json.obj("category", "HiredVendorsLayer", "action", "a-click", "label", "review", "value", 0, "nonInteraction", 0))),
                "close", Json.obj("title", "Not now", "url", null, "trackingParams", Json.obj(
                    "click", Json.obj("category", "HiredVendorsLayer", "action", "a-click", "label", "close", "value", 0, "nonInteraction", 0)))),
            "trackingParams", Json.obj("show", Json.obj(
                "category", "HiredVendorsLayer", "action", "a-show", "label", "layer", "value", 0, "nonInteraction", 1)));
    }

    private static JsonObject avatar(String name, JsonObject profile, Integer userId) {
        JsonElement image = profile.has("avatar") && profile.get("avatar").isJsonObject()
            ? profile.getAsJsonObject("avatar").get("image") : null;
        String initial = name == null || name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
        int seed = name == null ? 0 : name.hashCode();
        return Json.obj("name", name, "initial", initial, "userId", userId,
            "colorHex", String.format("#%06X", (seed * 2654435761L) & 0x7F7F7F), "urlPhoto", image);
    }

    static Long weddingDate(JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        String s = value.getAsString();
        if (s.matches("\\d+")) return Long.parseLong(s);
        try {
            if (s.matches("\\d{2}/\\d{2}/\\d{4}")) return LocalDate.parse(s, DateTimeFormatter.ofPattern("dd/MM/yyyy")).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
