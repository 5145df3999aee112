package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Local API stand-in: the home cards that load their own data (PojoResponse of the card model each
 * use case reads): the tools card with the user's progress in each planner tool
 * (quanelix/QuaneLixService.kt) and the dresses card with the dresses the user saved
 * (api/DressesService.kt; table "dresses": userId, title, imageUrl), and the guest list card with the
 * user's guests counted by RSVP answer and seat (api/GuestListCardService.kt, from GuestRoutes' guests). Each card is made from what the other routes keep in the Store.
 */
final class CardRoutes {
    private CardRoutes() {
    }

    static void register(Router r) {
        r.get("tools/main/stats", c -> {
            Store.User u = c.user();
            List<JsonObject> tasks = mine(c.store, "tasks", u);
            long done = tasks.stream().filter(t -> t.has("isCompleted") && t.get("isCompleted").getAsBoolean()).count();
            List<JsonObject> items = new ArrayList<>();
            items.add(tool("Checklist", done + " of " + tasks.size() + " tasks done", "/tools/checklist", "CHECKLIST"));
            items.add(tool("Guest list", mine(c.store, "guests", u).size() + " guests", "/tools/guests", "GUEST_LIST"));
            items.add(tool("Vendors", mine(c.store, "vendorFavourites", u).size() + " saved", "/tools/vendors", "VENDOR"));
            items.add(tool("Budget", mine(c.store, "budgets", u).isEmpty() ? "Not started" : "Started", "/tools/budget", "BUDGET"));
            items.add(tool("Website", mine(c.store, "weddingWebsites", u).isEmpty() ? "Create yours" : "Published", "/tools/website", "WEBSITE"));
            return Reply.json(Json.obj("response", Json.obj("items", items, "googleAnalyticsEvent", shown("tools_stats"))));
        });
        dresses(r);
        guestList(r);
    }

    private static void dresses(Router r) {
        r.get("tools/main/dresses", c -> {
            Store.User u = c.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject d : mine(c.store, "dresses", u)) {
                items.add(Json.obj("id", d.get("id").getAsString(), "imageUrl", d.get("imageUrl").getAsString(),
                    "title", d.get("title").getAsString()));
            }
            return Reply.json(Json.obj("response", Json.obj("title", "Find your dress", "allButtonText", "See all",
                "footerText", "Thousands of dresses to choose from", "itemCount", items.size(), "searchQuery", null,
                "items", items, "emptyItemUrl", "https://cdn0.site-c.example/dresses/empty.jpg",
                "url", AccountRoutes.WEB + "/my-dresses", "catalogueUrl", AccountRoutes.WEB + "/wedding-dresses",
                "analyticsEvent", shown("dresses"))));
        });
    }

    private static void guestList(Router r) {
        r.get("tools/main/guestList", c -> {
            Store.User u = c.user();
            List<JsonObject> guests = mine(c.store, "guests", u);
            int[] byStatus = new int[3];
            int seated = 0;
            for (JsonObject g : guests) {
                JsonObject events = g.has("events") ? g.getAsJsonObject("events") : new JsonObject();
                boolean hasSeat = false;
                int status = -1;
                for (String id : events.keySet()) {
                    JsonObject e = events.getAsJsonObject(id);
                    if (e.has("status") && !e.get("status").isJsonNull()) status = Math.max(status, e.get("status").getAsInt());
                    if (e.has("tableId") && !e.get("tableId").isJsonNull()) hasSeat = true;
                }
                if (status >= 0 && status < 3) byStatus[status]++;
                if (hasSeat) seated++;
            }
            List<JsonObject> items = new ArrayList<>();
            items.add(Json.obj("category", "GUESTS", "title", "Guests", "count", guests.size()));
            items.add(Json.obj("category", "ATTENDING", "title", "Attending", "count", byStatus[1]));
            items.add(Json.obj("category", "PENDING", "title", "Pending", "count", byStatus[0]));
            items.add(Json.obj("category", "DECLINED", "title", "Declined", "count", byStatus[2]));
            items.add(Json.obj("category", "SEATED", "title", "Seated", "count", seated));
            return Reply.json(Json.obj("response", Json.obj("title", "Guest list",
                "subtitle", guests.isEmpty() ? "Add your first guests" : guests.size() + " guests",
                "actionTitle", "Manage guests", "url", AccountRoutes.WEB + "/tools/guests",
                "imageOriginal", "https://cdn0.site-c.example/cards/guests.jpg",
                "imageRetina", "https://cdn0.site-c.example/cards/guests@2x.jpg",
                "items", items, "googleAnalyticsEvent", shown("guest_list"))));
        });
    }

    /** The rows of a table that belong to the user. */
    static List<JsonObject> mine(Store store, String table, Store.User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : store.table(table).all()) {
            if (o.has("userId") && !o.get("userId").isJsonNull() && o.get("userId").getAsInt() == u.id) rows.add(o);
        }
        return rows;
    }

    private static JsonObject tool(String title, String subtitle, String path, String type) {
        return Json.obj("title", title, "subtitle", subtitle, "route", AccountRoutes.WEB + path, "type", type);
    }

    /** The card-shown tracking event the app runs in its tracker (GoogleAnalyticsEvent). */
    static JsonObject shown(String card) {
        return Json.obj("category", "HomeTools", "action", "a-show", "label", "d-mobile_app+s-home_tools+o-" + card, "value", 0, "nonInteraction", 1);
    }
}
