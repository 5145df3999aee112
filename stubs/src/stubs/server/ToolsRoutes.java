/*
 * Registers three handlers. The deals list leaves out deals the user from c.user() has opted in
 * to, and the "deals" table gets three seeded rows when it is empty. Opt-in checks every dealIds[]
 * value before recording any, and skips deals already chosen. The review post checks a rating,
 * when sent, lies in 1 to 5, and stores it with the session user's id or null.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Local API stand-in: deals (deals/DealsService.kt, PojoResponse of DealsResponseDto; a deal the
 * user opted in to leaves the list) and the in-app review form (app/review3/ReviewApi.kt).
 */
final class ToolsRoutes {
    private ToolsRoutes() {
    }

    static void register(Router r) {
        r.get("tools/main/deals", c -> {
            Store.User u = c.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject d : deals(c.store).all()) {
                if (!optedIn(c.store, u, d.get("id").getAsInt())) items.add(d);
            }
            return Reply.json(Json.obj("response", Json.obj("id", "deals-" + u.id, "title", items.size() + " deals for you",
                "link", Json.obj("title", "All deals", "url", AccountRoutes.WEB + "/deals"), "items", items)));
        });
        r.post("tools/main/deals/optIn", c -> {
            Store.User u = c.user();
            List<String> ids = c.params("dealIds[]");
            if (ids.isEmpty()) throw new ApiError(400, "Missing field: dealIds[]");
            for (String id : ids) {
                if (!id.matches("\\d+")) throw new ApiError(400, "Invalid field: dealIds[]");
                deals(c.store).find(Integer.parseInt(id), "Deal");
            }
            List<Integer> added = new ArrayList<>();
            for (String id : ids) {
                int dealId = Integer.parseInt(id);
                if (!optedIn(c.store, u, dealId)) {
                    c.store.table("dealOptIns").insert(Json.obj("userId", u.id, "dealId", dealId,
                        "platform", c.param("platform")), "id");
                    added.add(dealId);
                }
            }
            return Reply.json(Json.obj("optedIn", added));
        });
        r.post("android/review", c -> {
            JsonObject review = c.fields();
            if (review.size() == 0) throw new ApiError(400, "Missing field: rating");
            if (review.has("rating")) {
                double rating = c.requireNumber("rating");
                if (rating < 1 || rating > 5) throw new ApiError(400, "Invalid field: rating");
            }
            Store.User u = c.store.sessionUser(c.cookies);
            review.addProperty("userId", u == null ? null : u.id);
            return Reply.json(c.store.table("reviews").insert(review, "id"));
        });
    }

    private static boolean optedIn(Store store, Store.User u, int dealId) {
        for (JsonObject o : store.table("dealOptIns").all()) {
            if (o.get("userId").getAsInt() == u.id && o.get("dealId").getAsInt() == dealId) return true;
        }
        return false;
    }

    /** The "deals" table, filled with a few deals on first use (a test may add more). */
    private static Store.Table deals(Store store) {
        Store.Table deals = store.table("deals");
        if (deals.size() == 0) {
            String[] names = {"Photography 10% off", "Free cake tasting", "Flowers for two"};
            for (String name : names) {
                JsonObject d = deals.insert(Json.obj("name", name, "description", name + " with partner vendors"), "id");
                int id = d.get("id").getAsInt();
                d.addProperty("image", "https://cdn0.site-c.example/deals/deal_" + id + ".jpg");
                d.addProperty("url", AccountRoutes.WEB + "/deals/" + id);
            }
        }
        return deals;
    }
}
