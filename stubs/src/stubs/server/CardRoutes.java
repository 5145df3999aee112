/*
 * Serves the home-screen card endpoints under tools/main as JSON wrapped in a "response" object,
 * building each card on request from the signed-in user's rows in the Store tables. register adds
 * the tools-stats route itself and then calls one private method per card to add the rest. mine
 * filters a table by userId, shown builds the tracking object the cards carry, and
 * vendorsOfCategory is shared by the keep-searching and recommended-vendors cards. The class keeps
 * no state of its own, so a card reflects whatever the other routes have written to the Store at
 * the time of the call. checklistItem is package-visible so that the checklist task update can
 * return the same item shape as the checklist card.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Local API stand-in: the home cards that load their own data (PojoResponse of the card model each
 * use case reads): the tools card with the user's progress in each planner tool
 * (quanelix/QuaneLixService.kt) and the dresses card with the dresses the user saved
 * (api/DressesService.kt; table "dresses": userId, title, imageUrl), and the guest list card with the
 * user's guests counted by RSVP answer and seat (api/GuestListCardService.kt, from GuestRoutes' guests),
 * the reward card with the user's entries in the reviews contest (api/ContestService.kt, one entry
 * per review sent to ToolsRoutes' android/review) and the review card asking to review the vendors
 * the user booked (api/ReviewCardService.kt, from InboxRoutes' bookedVendors), and the checklist
 * card with the user's next pending tasks (services/VendorPresenter.kt, from ChecklistRoutes' tasks;
 * marking one done is ChecklistRoutes' tools/main/tasks/{taskId}, whose answer carries the card's
 * checklistItem as "item"), the shop card (api/ShopService.kt) the share-your-wedding
 * card, which asks for the user's wedding website first (api/NetworkService.kt), and the wedding-website
 * card: sample designs until the user has a website, then its edit and share links (api/WebsitesService.kt), and the gift
 * registry card counting the user's gifts (api/RegistryService.kt; table "registryGifts": userId), and the my-vendors card with
 * the user's saved vendors and how many are booked (api/VendorsManagerService.kt, from VendorRoutes'
 * vendorFavourites and InboxRoutes' bookedVendors), and the keep-searching card with the vendor
 * categories the user has not hired yet and the vendors of one of them (api/KeepSearchingService.kt,
 * from VendorRoutes' categories, vendors and myVendors), the recommended vendors card with the vendors of one category (api/VenueRecommendationsService.kt, from VendorRoutes' categories and vendors), and the guests-app card with the photos
 * the guests shared (api/GuestsAppService.kt; table "guestPhotos": userId, url). Each card is made from what the other routes keep in the Store.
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
        reviews(r);
        checklist(r);
        shop(r);
        share(r);
        websites(r);
        registry(r);
        vendorsManager(r);
        keepSearching(r);
        venueRecommendations(r);
        guestsApp(r);
    }

    private static void guestsApp(Router r) {
        r.get("tools/main/guestsApp", c -> {
            List<JsonObject> photos = new ArrayList<>();
            for (JsonObject p : mine(c.store, "guestPhotos", c.user())) {
                photos.add(Json.obj("id", p.get("id").getAsString(), "url", p.get("url")));
            }
            return Reply.json(Json.obj("response", Json.obj("title", "Your guests' album",
                "subtitle", photos.isEmpty() ? "Invite your guests to share their photos" : photos.size() + (photos.size() == 1 ? " photo" : " photos") + " shared by your guests",
                "button", Json.obj("title", photos.isEmpty() ? "Get the guests app" : "See the album", "url", AccountRoutes.WEB + "/tools/guests-app"),
                "image", Json.obj("original", "https://cdn0.site-c.example/cards/guests-app.png", "retina", "https://cdn0.site-c.example/cards/guests-app@2x.png"),
                "photos", photos, "trackingParams", shown("guests_app"))));
        });
    }

    private static void keepSearching(Router r) {
        r.get("tools/main/keepSearching", c -> {
            Store.User u = c.user();
            List<String> hired = new ArrayList<>();
            for (JsonObject m : mine(c.store, "myVendors", u)) {
                if (m.has("categoryId") && !m.get("categoryId").isJsonNull()) hired.add(m.get("categoryId").getAsString());
            }
            List<JsonObject> categories = new ArrayList<>();
            for (JsonObject cat : VendorRoutes.categories(c.store)) {
                String id = cat.get("id").getAsString();
                if (hired.contains(id)) continue;
                categories.add(Json.obj("title", cat.get("title"), "thumbId", cat.get("thumb"), "categId", id,
                    "categoryURL", cat.get("url"), "categoryURLTools", AccountRoutes.WEB + "/tools/vendors?category=" + id));
            }
            List<JsonObject> items = vendorsOfCategory(c, categories, u);
            return Reply.json(Json.obj("response", Json.obj("title", "Keep searching",
                "button", Json.obj("title", "See all vendors", "url", AccountRoutes.WEB + "/vendors"),
                "categories", categories, "items", items, "trackingParams", Json.obj("show", shown("keep_searching")))));
        });
    }

    /** The vendors of the category asked for (the first of the card's categories by default), each saved or not. */
    private static List<JsonObject> vendorsOfCategory(Call c, List<JsonObject> categories, Store.User u) {
        String wanted = c.param("categoryId");
        if ((wanted == null || wanted.isEmpty()) && !categories.isEmpty()) wanted = categories.get(0).get("categId").getAsString();
        List<String> saved = new ArrayList<>();
        for (JsonObject f : mine(c.store, "vendorFavourites", u)) saved.add(f.get("itemId").getAsString());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : c.store.table("vendors").all()) {
            if (!v.has("sectorId") || !v.get("sectorId").getAsString().equals(wanted)) continue;
            items.add(Json.obj("title", v.get("companyName"), "image", v.get("logo"), "url", v.get("url"),
                "label", v.get("townName"), "isMatch", false, "rating", v.get("rating"), "numReviews", v.getAsJsonObject("reviews").get("numReviews"),
                "saved", saved.contains(v.get("id").getAsString())));
        }
        return items;
    }

    /** The recommended vendors card: every vendor category as a tab, and the vendors of the one asked for (the first by default). */
    private static void venueRecommendations(Router r) {
        r.get("tools/main/venueRecommendations", c -> {
            List<JsonObject> categories = new ArrayList<>();
            for (JsonObject cat : VendorRoutes.categories(c.store)) {
                categories.add(Json.obj("title", cat.get("title"), "thumbId", cat.get("thumb"), "categId", cat.get("id").getAsString()));
            }
            List<JsonObject> items = vendorsOfCategory(c, categories, c.user());
            return Reply.json(Json.obj("response", Json.obj("title", "Recommended for you",
                "button", Json.obj("title", "See all", "url", AccountRoutes.WEB + "/vendors"),
                "categories", categories, "items", items, "trackingParams", Json.obj("show", shown("venue_recommendations")))));
        });
    }

    private static void vendorsManager(Router r) {
        r.get("tools/main/vendorsManager", c -> {
            Store.User u = c.user();
            long hired = mine(c.store, "bookedVendors", u).stream().filter(v -> v.get("booked").getAsBoolean()).count();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject f : mine(c.store, "vendorFavourites", u)) {
                JsonObject v = null;
                for (JsonObject o : c.store.table("vendors").all()) {
                    if (o.get("id").getAsString().equals(f.get("itemId").getAsString())) v = o;
                }
                if (v == null) continue;
                items.add(Json.obj("name", v.get("companyName"), "image", v.get("logo"),
                    "editUrl", AccountRoutes.WEB + "/my-vendors/" + v.get("id").getAsString(),
                    "removeUrl", AccountRoutes.WEB + "/my-vendors/" + v.get("id").getAsString() + "/remove",
                    "categoryId", v.get("sectorId"), "categoryDescription", v.get("sectorName"),
                    "categoryUrl", v.get("url"), "canAdd", false, "numFavorites", 1));
            }
            return Reply.json(Json.obj("response", Json.obj("title", "My vendors",
                "hiredVendors", hired, "totalVendors", items.size(),
                "button", Json.obj("title", "Find vendors", "url", AccountRoutes.WEB + "/vendors"),
                "items", items, "contest", null, "trackingParams", Json.obj("show", shown("vendors_manager")))));
        });
    }

    private static void registry(Router r) {
        r.get("tools/main/registry", c -> {
            int gifts = mine(c.store, "registryGifts", c.user()).size();
            return Reply.json(Json.obj("response", Json.obj("title", "Open your registry",
                "subtitle", "Gift registry",
                "description", gifts == 0 ? "Add the gifts you would love" : gifts + (gifts == 1 ? " gift" : " gifts") + " on your list",
                "imageOriginal", "https://cdn0.site-c.example/cards/registry.jpg", "imageRetina", "https://cdn0.site-c.example/cards/registry@2x.jpg",
                "url", AccountRoutes.WEB + "/tools/registry", "trackingParams", shown("registry"))));
        });
    }

    private static void websites(Router r) {
        r.get("tools/main/websites", c -> {
            List<JsonObject> sites = mine(c.store, "weddingWebsites", c.user());
            JsonObject site = sites.isEmpty() ? null : sites.get(0);
            String editor = AccountRoutes.WEB + "/tools/website";
            String mode = site == null ? "EMPTY" : site.has("published") && site.get("published").getAsBoolean() ? "CREATED" : "CUSTOMIZATION";
            String address = site == null ? null : AccountRoutes.WEB + "/wedding/" + (site.has("slug") ? site.get("slug").getAsString() : site.get("id").getAsString());
            List<JsonObject> designs = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                designs.add(Json.obj("bigImageUrl", "https://cdn0.site-c.example/websites/design" + i + ".jpg",
                    "smallImageUrl", "https://cdn0.site-c.example/websites/design" + i + "-m.jpg",
                    "link", Json.obj("title", "Design " + i, "url", editor + "/new?design=" + i)));
            }
            return Reply.json(Json.obj("response", Json.obj("layoutMode", mode,
                "title", "Your wedding website",
                "subtitle", site == null ? "Pick a design and tell your guests everything" : site.get("slug") == null ? "Your website" : "Your website: " + site.get("slug").getAsString(),
                "button", Json.obj("title", site == null ? "Create your website" : "Finish your website", "url", editor),
                "edit", site == null ? null : Json.obj("title", "Edit", "url", editor + "/edit"),
                "share", site == null ? null : Json.obj("title", "Share", "url", address),
                "cards", site == null ? designs : null,
                "imageUrl", null, "horizontal", true,
                "bigImageUrl", "https://cdn0.site-c.example/websites/site.jpg", "smallImageUrl", "https://cdn0.site-c.example/websites/site-m.jpg",
                "trackingParams", shown("websites"))));
        });
    }

    private static void share(Router r) {
        r.get("tools/main/shareRealWedding", c -> {
            boolean hasWebsite = !mine(c.store, "weddingWebsites", c.user()).isEmpty();
            return Reply.json(Json.obj("response", Json.obj("title", "Share your wedding",
                "subtitle", hasWebsite ? "Send your wedding website to your guests" : "Create your wedding website to share it",
                "imageUrl", null, "fallbackImageUrl", "https://cdn0.site-c.example/cards/share.jpg",
                "buttonText", hasWebsite ? "Share" : "Create website",
                "url", AccountRoutes.WEB + (hasWebsite ? "/tools/website/share" : "/tools/website"),
                "trackingParams", shown("share_real_wedding"))));
        });
    }

    private static void shop(Router r) {
        r.get("tools/main/shop", c -> {
            c.user();
            String url = AccountRoutes.WEB + "/shop";
            return Reply.json(Json.obj("response", Json.obj("title", "Wedding shop",
                "description", "Invitations, favours and decoration for your day",
                "background", Json.obj("original", "https://cdn0.site-c.example/cards/shop.jpg", "retina", "https://cdn0.site-c.example/cards/shop@2x.jpg"),
                "button", Json.obj("title", "Go to the shop", "url", url,
                    "trackingParams", Json.obj("click", Json.obj("url", url + "?track=home_shop", "searchValue", null))),
                "trackingParams", shown("shop"))));
        });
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

    private static void reviews(Router r) {
        r.get("tools/main/contest", c -> {
            int entries = mine(c.store, "reviews", c.user()).size();
            return Reply.json(Json.obj("response", Json.obj("title", "Review your vendors and win",
                "description", entries == 0 ? "Each review is an entry in this month's draw" : "You have " + entries + (entries == 1 ? " entry" : " entries") + " in this month's draw",
                "buttonTitle", "Write a review", "url", AccountRoutes.WEB + "/contest",
                "imageUrl", "https://cdn0.site-c.example/cards/contest.jpg", "analyticsEvent", shown("contest"))));
        });
        r.get("tools/main/review", c -> {
            long booked = mine(c.store, "bookedVendors", c.user()).stream().filter(v -> v.get("booked").getAsBoolean()).count();
            return Reply.json(Json.obj("response", Json.obj("title", "How were your vendors?",
                "subtitle", booked == 0 ? "Review the vendors you hire" : booked + (booked == 1 ? " vendor" : " vendors") + " to review",
                "buttonTitle", "Review", "url", AccountRoutes.WEB + "/my-vendors/reviews", "analyticsEvent", shown("review"))));
        });
    }

    private static void checklist(Router r) {
        r.get("tools/main/checklist", c -> {
            List<JsonObject> tasks = mine(c.store, "tasks", c.user());
            List<JsonObject> pending = new ArrayList<>();
            for (JsonObject t : tasks) {
                if (!t.get("isCompleted").getAsBoolean()) pending.add(t);
            }
            pending.sort((a, b) -> Long.compare(date(a), date(b)));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject t : pending.subList(0, Math.min(3, pending.size()))) items.add(checklistItem(t));
            String url = AccountRoutes.WEB + "/tools/checklist";
            return Reply.json(Json.obj("response", Json.obj("link", Json.obj("title", "See checklist", "url", url),
                "numTotalTasks", tasks.size(), "numCompletedTasks", tasks.size() - pending.size(),
                "button", Json.obj("text", "Add a task", "url", url + "/new"),
                "trackingParams", Json.obj("show", shown("checklist")), "items", items)));
        });
    }

    /** A task as the checklist card shows it (TaskItemData): status "1" done, "0" pending. */
    static JsonObject checklistItem(JsonObject t) {
        long date = date(t);
        boolean done = t.get("isCompleted").getAsBoolean();
        int periodId = t.has("periodId") ? t.get("periodId").getAsInt() : 0;
        int categoryId = t.has("categoryId") ? t.get("categoryId").getAsInt() : 0;
        return Json.obj("id", t.get("taskId"), "name", t.get("title"), "date", date == 0 ? null : date,
            "overdue", !done && date > 0 && date < System.currentTimeMillis() / 1000,
            "category", categoryId < 1 || categoryId > ChecklistRoutes.CATEGORIES.length ? null : ChecklistRoutes.CATEGORIES[categoryId - 1],
            "status", done ? "1" : "0",
            "period", periodId < 1 || periodId > ChecklistRoutes.PERIODS.length ? null : ChecklistRoutes.PERIODS[periodId - 1],
            "detailUrl", AccountRoutes.WEB + "/tools/checklist/task/" + t.get("taskId").getAsString());
    }

    private static long date(JsonObject t) {
        return t.has("date") && !t.get("date").isJsonNull() ? t.get("date").getAsLong() : 0;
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
