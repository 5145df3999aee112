/*
 * Serves the vendor directory from the "vendorCategories" and "vendors" tables, which categories()
 * seeds with five categories and six vendors whenever the category table is empty; vendors(),
 * vendor() and category() go through it, so handlers see seeded rows. Searches filter by sector,
 * town, chosen prices and lower-cased text over name, sector and town, and mark each copy with
 * isFavorite for the session user. Pages hold ten rows, so page 3 of 25 vendors gives rows 20 to
 * 24 and no next page. Favourites toggle per user and itemId without duplicates. Directory replies
 * go through tracked(); tools/main/vendors routes do not.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Local API stand-in: the vendor directory (data/vendor/DirectoryService.kt on base_url_vendors,
 * data/vendor/VendorSearchService.kt on the core API). Tables: "vendorCategories" and "vendors"
 * (seeded on first use; a test may add rows) and "vendorFavourites" (rows carry userId); the hub's
 * messages are the user's inbox conversations (InboxRoutes). Answers use the tracking envelope {"response": {"results": ..., "trackingInfo": {...}},
 * "error": null}; search, suggest and filters are computed from the vendor rows.
 */
final class VendorRoutes {
    private VendorRoutes() {
    }

    static void register(Router r) {
        r.get("directory/categories", c -> tracked(Json.arr(categories(c.store)), "categories"));
        r.get("directory/search", c -> {
            List<JsonObject> found = search(c);
            // Sent with a text and at most a sector (searchDirectory, a name typed): the bare vendor list.
            boolean plain = c.query.containsKey("txtStrSearch")
                && c.query.keySet().stream().allMatch(k -> k.equals("id_sector") || k.equals("txtStrSearch"));
            return tracked(plain ? Json.arr(found) : page(found, c.param("NumPage"), null), "search");
        });
        r.get("directory/search_url", c -> {
            // The site's mobile host serves the same pages as its web host.
            String url = c.require("url").replaceFirst("^https://m\\.", "https://www.");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject v : vendors(c.store)) {
                JsonObject cat = category(c.store, str(v, "sectorId"));
                // A category's page, at its own address or under the directory's /vendors/ path.
                if (url.equals(str(v, "url")) || (cat != null && (url.startsWith(str(cat, "url"))
                    || url.startsWith(AccountRoutes.WEB + "/vendors/" + lower(str(cat, "title")))))) found.add(v);
            }
            return tracked(page(found, c.param("NumPage"), url), "search_url");
        });
        r.get("directory/suggest", c -> {
            String text = lower(c.param("query"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cat : categories(c.store)) {
                if (!text.isEmpty() && lower(str(cat, "title")).contains(text)) {
                    out.add(Json.obj("id", str(cat, "id"), "title", str(cat, "title"), "url", str(cat, "url"), "type", "category"));
                }
            }
            for (JsonObject v : vendors(c.store)) {
                if (!text.isEmpty() && lower(str(v, "companyName")).contains(text)) {
                    out.add(Json.obj("id", str(v, "id"), "title", str(v, "companyName"), "url", str(v, "url"), "type", "vendor"));
                }
            }
            return tracked(Json.arr(out), "suggest");
        });
        r.get("directory/favourites", c -> {
            Store.User u = c.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject f : c.store.table("vendorFavourites").all()) {
                if (f.get("userId").getAsInt() != u.id) continue;
                JsonObject v = vendor(c.store, str(f, "itemId"));
                if (v == null) continue;
                items.add(Json.obj("title", str(v, "companyName"), "description", str(v, "sectorName"),
                    "url", str(v, "url"), "image", str(v, "logo"), "icon", null, "booked", false));
            }
            return tracked(Json.obj("sectionTitle", "My favourites", "totalItems", items.size(),
                "button", Json.obj("title", "See all", "url", AccountRoutes.WEB + "/my-vendors"), "items", items), "favourites");
        });
        r.post("directory/item/favorite", c -> {
            Store.User u = c.user();
            String itemId = c.require("itemId");
            if (vendor(c.store, itemId) == null) throw new ApiError(404, "No vendor " + itemId);
            Store.Table favs = c.store.table("vendorFavourites");
            JsonObject existing = null;
            for (JsonObject f : favs.all()) {
                if (f.get("userId").getAsInt() == u.id && itemId.equals(str(f, "itemId"))) existing = f;
            }
            boolean remove = "remove".equalsIgnoreCase(c.param("type")) || "delete".equalsIgnoreCase(c.param("type"));
            if (remove && existing != null) favs.delete(existing.get("id").getAsInt());
            if (!remove && existing == null) {
                favs.insert(Json.obj("userId", u.id, "itemId", itemId, "categoryId", c.param("categoryId"),
                    "reduced", c.param("reduced")), "id");
            }
            return Reply.empty(200);
        });
        r.get("directory/messages", c -> {
            // The hub's messages are the user's inbox conversations with vendors.
            Store.User u = c.user();
            List<JsonObject> items = InboxRoutes.hubMessages(c.store, u);
            long unread = InboxRoutes.unreadCount(c.store, u);
            return tracked(Json.obj("sectionTitle", "Messages", "totalItems", items.size(),
                "button", Json.obj("title", "Inbox", "url", AccountRoutes.WEB + "/inbox"), "items", items,
                "hasMessages", !items.isEmpty(), "hasPendingMessages", unread > 0,
                "pendingMessages", unread == 0 ? null : Json.obj("title", unread + (unread == 1 ? " unread message" : " unread messages"),
                    "link", AccountRoutes.WEB + "/inbox")), "messages");
        });
        r.get("directory/filters", c -> {
            // Asked with the search's own keys (id_sector, ...; filters2.ExtendedFiltersRepository): the
            // expanded filter groups, each option chosen when the request carries it, after the row that
            // opens the search by vendor name.
            if (!c.query.containsKey("sectorId") && !c.query.containsKey("groupId")
                && !List.of("0", "1").contains(String.valueOf(c.param("isBroadSearch")))) {
                JsonObject byName = Json.obj("type", "browser", "title", "Vendor name", "isNew", false, "items", new JsonArray());
                return tracked(Json.obj("filters", Json.arr(List.of(byName, expandedPrices(c)))), "filters");
            }
            List<JsonObject> inSector = new ArrayList<>();
            String sector = c.param("sectorId");
            for (JsonObject v : vendors(c.store)) {
                if (sector == null || sector.isEmpty() || sector.equals(str(v, "sectorId"))) inSector.add(v);
            }
            return tracked(Json.arr(List.of(group("city", "City", inSector, "townName"),
                group("price", "Price", inSector, "price"))), "filters");
        });
        r.get("directory/filters/cities", c -> {
            String text = lower(c.param("searchText"));
            Map<String, JsonObject> towns = new LinkedHashMap<>();
            for (JsonObject v : vendors(c.store)) {
                String town = str(v, "townName");
                if (lower(town).startsWith(text) && !towns.containsKey(town)) {
                    towns.put(town, Json.obj("townId", str(v, "townId"), "townName", town, "regionId", str(v, "regionId"),
                        "regionName", str(v, "regionName"), "geozoneId", null, "geozoneName", null, "resultType", "town"));
                }
            }
            return tracked(Json.arr(towns.values()), "cities");
        });
        r.get("tools/main/vendors/search", c -> {
            String text = lower(c.param("search"));
            String sector = c.param("idCateg");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : vendors(c.store)) {
                if ((sector == null || sector.equals(str(v, "sectorId"))) && lower(str(v, "companyName")).contains(text)) {
                    out.add(Json.obj("companyId", str(v, "id"), "name", str(v, "companyName"), "image", str(v, "logo")));
                }
            }
            JsonObject cat = sector == null ? null : category(c.store, sector);
            String form = AccountRoutes.WEB + "/my-vendors/add" + (cat == null ? "" : "?category=" + str(cat, "id"));
            return Reply.json(Json.obj("results", Json.obj("link", Json.obj("title", "Add it yourself", "url", form), "items", out)));
        });
        r.post("tools/main/vendors/add", c -> {
            Store.User u = c.user();
            String vendorId = c.require("vendorId");
            if (vendor(c.store, vendorId) == null) throw new ApiError(404, "No vendor " + vendorId);
            c.store.table("myVendors").insert(Json.obj("userId", u.id, "vendorId", vendorId,
                "categoryId", c.param("idCateg"), "reserved", "1".equals(c.param("reserved"))), "id");
            return Reply.json(Json.obj("url", AccountRoutes.WEB + "/my-vendors/" + vendorId));
        });
    }

    /** The categories, filling both tables on first use. */
    static List<JsonObject> categories(Store store) {
        Store.Table cats = store.table("vendorCategories");
        if (cats.size() == 0) {
            String[] names = {"Venues", "Photographers", "Caterers", "Florists", "Music"};
            for (String name : names) {
                JsonObject cat = cats.insert(Json.obj("title", name, "url", AccountRoutes.WEB + "/" + lower(name),
                    "groupId", "1", "thumb", "https://cdn0.site-a.example/sector/" + lower(name) + ".png",
                    "descSector", name + " for your wedding", "highlighted", false, "subCategories", new JsonArray()), "id");
                cat.addProperty("id", cat.get("id").getAsString());
                cat.addProperty("sectorId", cat.get("id").getAsString());
            }
            Object[][] seed = {
                {"Villa Aurora", "1", "Madrid", "1", "1200", 4.8},
                {"Garden Palace", "1", "Barcelona", "2", "2500", 4.5},
                {"Lens & Light", "2", "Madrid", "1", "900", 4.9},
                {"Moments Studio", "2", "Seville", "3", "700", 4.2},
                {"Tasty Table", "3", "Madrid", "1", "60", 4.6},
                {"Petal House", "4", "Valencia", "4", "300", 4.7},
            };
            Store.Table vendors = store.table("vendors");
            for (Object[] row : seed) {
                JsonObject cat = cats.get(Integer.parseInt((String) row[1]));
                JsonObject v = vendors.insert(Json.obj("companyName", row[0], "sectorId", row[1],
                    "sectorName", str(cat, "title"), "townId", row[3], "townName", row[2], "regionId", row[3],
                    "regionName", row[2], "price", row[4], "rating", row[5],
                    "reviews", Json.obj("reviewsRatio", Math.round((Double) row[5] * 20), "numReviews", "10", "reviewsVisibleForVendor", true), "clickable", true,
                    "logo", "https://cdn0.site-a.example/vendor/" + lower((String) row[0]).replace(' ', '-') + ".png"), "id");
                v.addProperty("id", v.get("id").getAsString());
                v.addProperty("url", str(cat, "url") + "/" + lower((String) row[0]).replace(' ', '-') + "--e" + str(v, "id"));
            }
        }
        return cats.all();
    }

    private static List<JsonObject> vendors(Store store) {
        categories(store);
        return store.table("vendors").all();
    }

    private static JsonObject vendor(Store store, String id) {
        for (JsonObject v : vendors(store)) if (id.equals(str(v, "id"))) return v;
        return null;
    }

    private static JsonObject category(Store store, String id) {
        for (JsonObject cat : categories(store)) if (str(cat, "id").equals(id)) return cat;
        return null;
    }

    /** Vendors of the sector (id_sector) whose name, sector or town holds the text (txtStrSearch). */
    private static List<JsonObject> search(Call c) {
        String sector = c.param("id_sector", "sectorId");
        String text = lower(c.param("txtStrSearch", "keyword"));
        String town = c.param("id_poblacion");
        List<String> prices = c.params("popularPriceRange[]");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : vendors(c.store)) {
            if (sector != null && !sector.isEmpty() && !sector.equals(str(v, "sectorId"))) continue;
            if (town != null && !town.isEmpty() && !town.equals(str(v, "townId"))) continue;
            if (!prices.isEmpty() && !prices.contains(str(v, "price"))) continue;
            String hay = lower(str(v, "companyName")) + " " + lower(str(v, "sectorName")) + " " + lower(str(v, "townName"));
            if (text.isEmpty() || hay.contains(text)) found.add(marked(c, v));
        }
        return found;
    }

    /** A copy of the vendor row with isFavorite: whether the signed-in user (if any) keeps the vendor. */
    private static JsonObject marked(Call c, JsonObject v) {
        Store.User u = c.store.sessionUser(c.cookies);
        boolean kept = false;
        for (JsonObject f : c.store.table("vendorFavourites").all()) {
            kept |= u != null && f.get("userId").getAsInt() == u.id && str(v, "id").equals(str(f, "itemId"));
        }
        JsonObject row = v.deepCopy();
        row.addProperty("isFavorite", kept);
        return row;
    }

    /** A page of ten vendors, as RemoteVendorMetadataEntity reads it. */
    private static JsonObject page(List<JsonObject> found, String numPage, String url) {
        int page = numPage == null ? 1 : Math.max(1, Integer.parseInt(numPage));
        int from = Math.min(found.size(), (page - 1) * 10);
        int to = Math.min(found.size(), from + 10);
        return Json.obj("title", found.size() + " vendors", "totalItems", found.size(), "page", page,
            "nextPage", to < found.size() ? page + 1 : null, "url", url, "items", found.subList(from, to));
    }

    /** One filter group: each distinct value of field with the count of vendors holding it. */
    private static JsonObject group(String id, String title, List<JsonObject> vendors, String field) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject v : vendors) counts.merge(str(v, field), 1, Integer::sum);
        List<JsonObject> items = new ArrayList<>();
        counts.forEach((value, n) -> items.add(Json.obj("id", value, "title", value, "count", n, "selected", false)));
        return Json.obj("id", id, "title", title, "type", id, "items", items);
    }

    /** The price group of the expanded filters: each price of the sector's vendors (id_sector), keyed as the search reads it. */
    private static JsonObject expandedPrices(Call c) {
        String sector = c.param("id_sector");
        List<String> chosen = c.params("popularPriceRange[]");
        List<String> prices = new ArrayList<>();
        for (JsonObject v : vendors(c.store)) {
            String price = str(v, "price");
            if ((sector == null || sector.equals(str(v, "sectorId"))) && !prices.contains(price)) prices.add(price);
        }
        List<JsonObject> items = new ArrayList<>();
        for (String price : prices) {
            items.add(Json.obj("type", "checkbox", "title", price, "value", price, "selected", chosen.contains(price)));
        }
        return Json.obj("type", "popularPriceRange", "title", "Price", "isNew", false, "items", items);
    }

    private static Reply tracked(JsonElement results, String page) {
        return Reply.json(Json.obj("response", Json.obj("results", results, "trackingInfo", Json.obj("page", page)), "error", null));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
