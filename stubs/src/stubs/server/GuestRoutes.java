package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local API stand-in: the signed-in user's guest list (app/guest/remote/GuestListApi.kt and
 * ElnoRiaApi.kt), answered in the PojoResponse envelope {"response": ...}. Each user has one guest
 * list: guests, events, groups, and per event its lists, tables and menus. A guest's place in an
 * event (RSVP status 0 pending / 1 attending / 2 declined, list, table, menu) is kept in the guest's
 * "events" object under the event id. Every count is computed from these rows when asked. Field
 * names follow the app's remote models (net.wellavik.core.domain.guest.data.datasources.remoteguest).
 */
final class GuestRoutes {
    static final int PENDING = 0;
    static final int ATTENDING = 1;
    static final int DECLINED = 2;
    static final String[] TABLE_TYPES = {"round", "rectangular", "imperial", "custom"};
    private static final Pattern ID = Pattern.compile("-?\\d+");

    private GuestRoutes() {
    }

    static void register(Router r) {
        r.get("guestlist/home", c -> pojo(home(c, c.user())));
        r.get("guestlist/analytics", c -> pojo(analytics(c, c.user(), null)));
        r.get("guestlist/event/{id}/analytics", c -> {
            Store.User u = c.user();
            return pojo(analytics(c, u, event(c, u, c.intVar("id"))));
        });

        // Guests
        r.get("guestlist/guest/form", c -> {
            Store.User u = c.user();
            String id = c.param("guestId");
            JsonObject guest = id == null || id.isBlank() ? null : guestInfo(c, u, guest(c, u, parseId(id)));
            JsonArray events = new JsonArray();
            for (JsonObject e : rows(c, u, "guestEvents")) events.add(formOf(eventForm(e)));
            return pojo(Json.obj("guest", guest, "groups", groups(c, u), "events", events));
        });
        r.post("guestlist/guest", c -> {
            Store.User u = c.user();
            JsonObject g = c.store.table("guests").insert(Json.obj("userId", u.id, "email", "", "phone", "",
                "age", 0, "awaitingApproval", false, "events", new JsonObject()), "id");
            try {
                writeGuest(c, u, g);
            } catch (ApiError e) {
                c.store.table("guests").delete(g.get("id").getAsInt());
                throw e;
            }
            return pojo(guestInfo(c, u, g));
        });
        r.put("guestlist/guest/{id:\\d+}", c -> {
            Store.User u = c.user();
            JsonObject g = guest(c, u, c.intVar("id"));
            writeGuest(c, u, g);
            return pojo(guestInfo(c, u, g));
        });
        r.delete("guestlist/guest", c -> {
            Store.User u = c.user();
            List<JsonObject> guests = guests(c, u, c.require("ids"));
            for (JsonObject g : guests) c.store.table("guests").delete(g.get("id").getAsInt());
            for (JsonObject g : rows(c, u, "guests")) {
                for (JsonObject gone : guests) {
                    if (g.get("parentId") != null && !g.get("parentId").isJsonNull()
                        && g.get("parentId").getAsInt() == gone.get("id").getAsInt()) g.add("parentId", JsonNull.INSTANCE);
                }
            }
            return Reply.empty(200);
        });
        r.get("guestlist/guest/search", c -> {
            Store.User u = c.user();
            String term = c.require("term").toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonObject g : listed(c, u)) {
                String text = (str(g, "name") + " " + str(g, "surname") + " " + str(g, "email")).toLowerCase(Locale.ROOT);
                if (text.contains(term)) found.add(guestJson(c, u, g, null));
            }
            return pojo(found);
        });
        r.put("guestlist/guest/{parentGuestId:\\d+}/unlink", c -> {
            Store.User u = c.user();
            guest(c, u, c.intVar("parentGuestId"));
            for (JsonObject g : guests(c, u, c.require("guestsToUnlink"))) g.add("parentId", JsonNull.INSTANCE);
            return Reply.empty(200);
        });
        r.put("guestlist/guest/confirm", c -> {
            Store.User u = c.user();
            for (JsonObject g : guests(c, u, c.require("ids"))) g.addProperty("awaitingApproval", false);
            return Reply.empty(200);
        });
        r.put("guestlist/guest/ignore", c -> {
            Store.User u = c.user();
            for (JsonObject g : guests(c, u, c.require("ids"))) {
                if (g.get("awaitingApproval").getAsBoolean()) c.store.table("guests").delete(g.get("id").getAsInt());
            }
            return Reply.empty(200);
        });
        r.get("guestlist/solviLia", c -> {
            Store.User u = c.user();
            JsonArray pending = new JsonArray();
            for (JsonObject g : rows(c, u, "guests")) {
                if (g.get("awaitingApproval").getAsBoolean()) pending.add(guestJson(c, u, g, null));
            }
            return pojo(Json.obj("total", pending.size(), "guests", pending));
        });
        r.post("guestlist/import", c -> {
            Store.User u = c.user();
            JsonElement contacts = parse(c.require("guests"));
            if (!contacts.isJsonArray()) throw new ApiError(400, "Invalid field: guests");
            String eventId = c.param("event");
            // The guest list proper imports with no event, which the app sends as -1.
            JsonObject event = eventId == null || eventId.isBlank() || parseId(eventId) < 0 ? null : event(c, u, parseId(eventId));
            for (JsonElement e : contacts.getAsJsonArray()) {
                JsonObject contact = e.getAsJsonObject();
                String[] name = splitName(str(contact, "name"));
                if (name[0].isEmpty()) throw new ApiError(400, "Missing field: name");
                JsonObject g = c.store.table("guests").insert(Json.obj("userId", u.id, "name", name[0], "surname", name[1],
                    "email", str(contact, "email"), "phone", str(contact, "phone"), "age", 0,
                    "awaitingApproval", false, "events", new JsonObject()), "id");
                if (event != null) invite(g, event, PENDING);
            }
            return Reply.empty(200);
        });

        // RSVP guests
        r.get("guestlist/rsvp/guest/list", c -> {
            Store.User u = c.user();
            String eventId = c.param("eventId");
            JsonObject event = eventId == null ? null : event(c, u, parseId(eventId));
            JsonArray out = new JsonArray();
            for (JsonObject g : listed(c, u)) {
                if (event == null || membership(g, event) != null) out.add(guestJson(c, u, g, event));
            }
            return pojo(out);
        });
        r.put("guestlist/rsvp/guest/{id:\\d+}", c -> {
            Store.User u = c.user();
            JsonObject g = guest(c, u, c.intVar("id"));
            String email = c.param("email");
            if (email != null && !email.isBlank() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(400, "Invalid field: email");
            }
            g.addProperty("email", email == null ? "" : email.trim());
            return Reply.empty(200);
        });
        r.get("guestlist/rsvp/emailConfirmation", c -> pojo(c.user().email != null));

        // Events
        r.get("guestlist/event/form", c -> {
            c.user();
            return pojo(formOf(Json.obj("id", 0, "title", "", "trackMeals", false, "seatingChart", false)));
        });
        r.get("guestlist/event/{id}/form", c -> {
            Store.User u = c.user();
            return pojo(formOf(eventForm(event(c, u, c.intVar("id")))));
        });
        r.get("guestlist/event/{id}", c -> {
            Store.User u = c.user();
            return pojo(eventDetail(c, u, event(c, u, c.intVar("id"))));
        });
        r.post("guestlist/event", c -> {
            Store.User u = c.user();
            rows(c, u, "guestEvents");
            JsonObject e = c.store.table("guestEvents").insert(Json.obj("userId", u.id, "title", c.require("title").trim(),
                "trackMeals", flag(c, "trackMeals"), "seatingChart", flag(c, "seatingChart")), "id");
            return pojo(e.get("id").getAsInt());
        });
        r.put("guestlist/event/{id}", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("id"));
            e.addProperty("title", c.require("title").trim());
            e.addProperty("trackMeals", flag(c, "trackMeals"));
            e.addProperty("seatingChart", flag(c, "seatingChart"));
            return Reply.empty(200);
        });
        r.delete("guestlist/event/{id}", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("id"));
            int id = e.get("id").getAsInt();
            for (String table : new String[] {"guestLists", "guestTables", "guestMenus"}) {
                for (JsonObject row : inEvent(c, u, table, e)) c.store.table(table).delete(row.get("id").getAsInt());
            }
            for (JsonObject g : rows(c, u, "guests")) g.getAsJsonObject("events").remove(String.valueOf(id));
            c.store.table("guestEvents").delete(id);
            return Reply.empty(200);
        });
        r.put("guestlist/event/{id}/guests", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("id"));
            for (JsonObject g : guests(c, u, c.require("ids"))) {
                if (membership(g, e) == null) invite(g, e, PENDING);
            }
            return Reply.empty(200);
        });
        r.get("guestlist/event/{id}/guests", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("id"));
            JsonArray out = new JsonArray();
            for (JsonObject g : listed(c, u)) {
                if (membership(g, e) == null) out.add(guestJson(c, u, g, null));
            }
            return pojo(Json.obj("eventId", e.get("id").getAsInt(), "guests", out));
        });
        r.put("guestlist/event/{eventId}/remove", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("eventId"));
            for (JsonObject g : guests(c, u, c.require("guestIds"))) {
                g.getAsJsonObject("events").remove(e.get("id").getAsString());
            }
            return Reply.empty(200);
        });
        r.put("guestlist/event/{eventId}/status", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("eventId"));
            int status = c.requireInt("status");
            if (status < PENDING || status > DECLINED) throw new ApiError(400, "Invalid field: status");
            for (JsonObject g : guests(c, u, c.require("guestIds"))) {
                JsonObject m = membership(g, e);
                if (m == null) throw new ApiError(400, "Guest " + g.get("id") + " is not invited to " + str(e, "title"));
                m.addProperty("status", status);
            }
            return Reply.empty(200);
        });

        // Lists of an event
        r.get("guestlist/event/{id}/lists", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("id"));
            JsonArray out = new JsonArray();
            for (JsonObject l : inEvent(c, u, "guestLists", e)) out.add(part(c, u, l, e, "listId", "title"));
            return pojo(out);
        });
        r.post("guestlist/event/{idEvent}/list", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("idEvent"));
            JsonObject l = c.store.table("guestLists").insert(Json.obj("userId", u.id, "eventId", e.get("id").getAsInt(),
                "title", c.require("title").trim()), "id");
            return pojo(part(c, u, l, e, "listId", "title"));
        });
        r.put("guestlist/event/{idEvent}/list/{idList}", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("idEvent"));
            JsonObject l = ofEvent(c, u, "guestLists", e, c.intVar("idList"), "List");
            l.addProperty("title", c.require("title").trim());
            return pojo(part(c, u, l, e, "listId", "title"));
        });
        r.delete("guestlist/event/{idEvent}/list/{idList}", c -> deletePart(c, "guestLists", "idList", "List", "listId"));
        r.put("guestlist/event/{eventId}/list/{listId}/guests", c -> assign(c, "guestLists", "listId", "List", "listId"));

        // Menus of an event
        r.get("guestlist/event/{id}/menus", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("id"));
            JsonArray out = new JsonArray();
            for (JsonObject m : inEvent(c, u, "guestMenus", e)) out.add(part(c, u, m, e, "menuId", "title"));
            return pojo(out);
        });
        r.post("guestlist/event/{idEvent}/menu", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("idEvent"));
            JsonObject m = c.store.table("guestMenus").insert(Json.obj("userId", u.id, "eventId", e.get("id").getAsInt(),
                "title", c.require("title").trim()), "id");
            return pojo(part(c, u, m, e, "menuId", "title"));
        });
        r.put("guestlist/event/{idEvent}/menu/{idMenu}", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("idEvent"));
            JsonObject m = ofEvent(c, u, "guestMenus", e, c.intVar("idMenu"), "Menu");
            m.addProperty("title", c.require("title").trim());
            return pojo(part(c, u, m, e, "menuId", "title"));
        });
        r.delete("guestlist/event/{idEvent}/menu/{idMenu}", c -> deletePart(c, "guestMenus", "idMenu", "Menu", "menuId"));
        r.put("guestlist/event/{eventId}/menu/{menuId}/guests", c -> assign(c, "guestMenus", "menuId", "Menu", "menuId"));

        // Tables of an event
        r.get("guestlist/event/{idEvent}/tables", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("idEvent"));
            JsonArray out = new JsonArray();
            for (JsonObject t : inEvent(c, u, "guestTables", e)) out.add(table(c, u, t, e));
            return pojo(out);
        });
        r.get("guestlist/event/{idEvent}/table/{idTable}", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("idEvent"));
            int id = c.intVar("idTable");
            JsonObject t = id == 0 ? null : table(c, u, ofEvent(c, u, "guestTables", e, id, "Table"), e);
            JsonArray guests = new JsonArray();
            for (JsonObject g : listed(c, u)) {
                if (membership(g, e) != null) guests.add(guestJson(c, u, g, e));
            }
            return pojo(Json.obj("table", t, "types", List.of(TABLE_TYPES), "guests", guests));
        });
        r.post("guestlist/event/{idEvent}/table", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("idEvent"));
            JsonObject t = Json.obj("userId", u.id, "eventId", e.get("id").getAsInt());
            writeTable(c, t);
            return pojo(table(c, u, c.store.table("guestTables").insert(t, "id"), e));
        });
        r.put("guestlist/event/{idEvent}/table/{idTable}", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.intVar("idEvent"));
            JsonObject t = ofEvent(c, u, "guestTables", e, c.intVar("idTable"), "Table");
            writeTable(c, t);
            if (seated(c, u, e, t.get("id").getAsInt()) > t.get("size").getAsInt()) {
                throw new ApiError(400, "Table " + str(t, "name") + " has more guests than seats");
            }
            return pojo(table(c, u, t, e));
        });
        r.delete("guestlist/event/{idEvent}/table/{idTable}", c -> deletePart(c, "guestTables", "idTable", "Table", "tableId"));
        r.put("guestlist/event/{eventId}/table/{tableId}/guests", c -> assign(c, "guestTables", "tableId", "Table", "tableId"));

        // Groups
        r.post("guestlist/group", c -> {
            Store.User u = c.user();
            rows(c, u, "guestGroups");
            JsonObject g = c.store.table("guestGroups").insert(Json.obj("userId", u.id, "name", c.require("name").trim()), "id");
            return pojo(group(c, u, g));
        });
        r.put("guestlist/group/{id:\\d+}", c -> {
            Store.User u = c.user();
            JsonObject g = owned(c, u, "guestGroups", c.intVar("id"), "Group");
            g.addProperty("name", c.require("name").trim());
            return pojo(group(c, u, g));
        });
        r.delete("guestlist/group/{id:\\d+}", c -> {
            Store.User u = c.user();
            JsonObject group = owned(c, u, "guestGroups", c.intVar("id"), "Group");
            for (JsonObject g : rows(c, u, "guests")) {
                if (intOr(g, "groupId", -1) == group.get("id").getAsInt()) g.add("groupId", JsonNull.INSTANCE);
            }
            c.store.table("guestGroups").delete(group.get("id").getAsInt());
            return Reply.empty(200);
        });
        r.put("guestlist/group/{idGroup}/guests", c -> {
            Store.User u = c.user();
            JsonObject group = owned(c, u, "guestGroups", c.intVar("idGroup"), "Group");
            for (JsonObject g : guests(c, u, c.require("ids"))) g.addProperty("groupId", group.get("id").getAsInt());
            return Reply.empty(200);
        });

        // RSVP: invitations, messages, request form, website
        r.get("guestlist/rsvp/invitations/info", c -> {
            Store.User u = c.user();
            JsonArray events = new JsonArray();
            for (JsonObject e : rows(c, u, "guestEvents")) events.add(Json.obj("id", e.get("id").getAsInt(), "title", str(e, "title")));
            JsonArray templates = new JsonArray();
            JsonObject invitation = null;
            for (JsonObject t : rows(c, u, "invitationTemplates")) {
                templates.add(template(t));
                invitation = invitation(u, t);
            }
            if (invitation == null) {
                invitation = Json.obj("id", null, "eventId", events.size() > 0 ? events.get(0).getAsJsonObject().get("id") : null,
                    "title", "", "message", "", "coverUrl", null,
                    "weddingInfo", Json.obj("userName", u.name == null ? "" : u.name, "partnerName", "", "location", "",
                        "vendorId", null, "date", null, "website", website(c, u)));
            }
            // The couple's wedding website, an empty one while they have none.
            JsonObject site = website(c, u);
            invitation.getAsJsonObject("weddingInfo").add("website", site == null ? new JsonObject() : site);
            // The place is searched among the directory's venues, its first category.
            JsonObject venues = VendorRoutes.categories(c.store).get(0);
            return pojo(Json.obj("invitation", invitation, "eventList", events, "templates", templates,
                "vendorCategory", Json.obj("id", venues.get("id").getAsInt(), "title", str(venues, "title"))));
        });
        r.post("guestlist/rsvp/invitations/templates", c -> {
            Store.User u = c.user();
            JsonObject t = Json.obj("userId", u.id);
            writeTemplate(c, u, t);
            return pojo(template(c.store.table("invitationTemplates").insert(t, "id")));
        });
        r.put("guestlist/rsvp/invitations/templates/{templateId}", c -> {
            Store.User u = c.user();
            JsonObject t = owned(c, u, "invitationTemplates", c.intVar("templateId"), "Template");
            writeTemplate(c, u, t);
            return pojo(template(t));
        });
        r.post("guestlist/rsvp/invitations/cover", c -> {
            Store.User u = c.user();
            Call.Part image = c.files.get("image");
            if (image == null || image.bytes.length == 0) throw new ApiError(400, "Missing field: image");
            JsonObject row = c.store.table("invitationCovers").insert(Json.obj("userId", u.id, "size", image.bytes.length), "id");
            return pojo(Json.obj("url", "https://cdn0.site-a.example/invitations/" + u.id + "/" + row.get("id") + ".jpg"));
        });
        r.post("guestlist/rsvp/invitations/message", c -> {
            Store.User u = c.user();
            String message = c.require("message");
            List<JsonObject> to = guests(c, u, c.require("guestIds"));
            if (to.isEmpty()) throw new ApiError(400, "Missing field: guestIds");
            JsonArray ids = new JsonArray();
            for (JsonObject g : to) {
                if (str(g, "email").isEmpty()) throw new ApiError(400, "Guest " + g.get("id") + " has no email");
                ids.add(g.get("id"));
            }
            c.store.table("guestMessages").insert(Json.obj("userId", u.id, "message", message, "guestIds", ids,
                "weddingWebsite", flag(c, "weddingWebsite"), "publicUrl", flag(c, "publicUrl")), "id");
            return Reply.empty(200);
        });
        r.post("guestlist/rsvp/invitations/send", c -> {
            Store.User u = c.user();
            JsonObject e = event(c, u, c.requireInt("eventId"));
            String title = c.require("title");
            // The guests picked for the invitation; without a pick, every guest of the event.
            String picked = c.param("guestIdList");
            Set<Integer> pick = picked == null ? Set.of() : ids(picked);
            JsonArray ids = new JsonArray();
            for (JsonObject g : listed(c, u)) {
                JsonObject m = membership(g, e);
                if (m != null && !str(g, "email").isEmpty() && (pick.isEmpty() || pick.contains(g.get("id").getAsInt()))) {
                    m.addProperty("invited", true);
                    ids.add(g.get("id"));
                }
            }
            c.store.table("guestMessages").insert(Json.obj("userId", u.id, "message", c.param("message"), "title", title,
                "eventId", e.get("id").getAsInt(), "guestIds", ids), "id");
            return Reply.empty(200);
        });
        r.get("guestlist/rsvp/request/form", c -> {
            Store.User u = c.user();
            JsonObject site = website(c, u);
            // The couple's details for the website card; an empty website until one is created.
            JsonObject wedding = Json.obj("userName", u.name == null ? "" : u.name, "partnerName", "", "location", "",
                "date", HomeRoutes.weddingDate(u.profile.get("weddingDate")), "website", site == null ? Json.obj() : site);
            return pojo(Json.obj("message", "We are getting married! Please confirm whether you can come.",
                "url", AccountRoutes.WEB + "/rsvp/" + u.id, "websiteUrl", site == null ? null : site.get("url"), "weddingInfo", wedding));
        });
        r.post("guestlist/rsvp/weddingWebsite", c -> {
            Store.User u = c.user();
            // The create dialog sends the path the couple typed (eventId); without one, the names give it.
            String typed = c.param("eventId");
            String path = (typed == null || typed.isBlank() ? c.require("eventUuid") : typed).trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
            JsonObject site = website(c, u);
            if (site == null) site = c.store.table("weddingWebsites").insert(Json.obj("userId", u.id), "websiteId");
            site.addProperty("couplePath", path);
            site.addProperty("url", AccountRoutes.WEB + "/web/" + path);
            return pojo(site);
        });

        // The wedding details asked for by the guest layer
        r.get("tools/elnoRia", c -> {
            // The profile as served: the day in epoch seconds and the city's name from its cityId.
            JsonObject p = AccountRoutes.profile(c.store, c.user());
            return pojo(Json.obj("cityId", p.get("cityId"), "cityDesc", p.get("cityName"), "countryId", p.get("countryId"),
                "phone", p.get("phone"), "weddingDate", p.get("weddingDate")));
        });
        r.put("tools/elnoRia", c -> {
            Store.User u = c.user();
            for (String key : new String[] {"cityId", "countryId", "weddingDate", "phone"}) {
                String v = c.param(key);
                if (v != null) u.profile.addProperty(key, v);
            }
            u.profile.addProperty("elnoRiaDone", true);
            return Reply.empty(200);
        });
        r.get("tools/showElnoRiaLater", c -> {
            c.user().profile.addProperty("elnoRiaLater", true);
            return Reply.empty(200);
        });
    }

    private static Reply pojo(Object response) {
        return Reply.json(Json.obj("response", response));
    }

    // Rows of the user

    /** The user's rows of a table; the first call for a user creates the main event. */
    private static List<JsonObject> rows(Call c, Store.User u, String table) {
        boolean started = false;
        for (JsonObject o : c.store.table("guestListOwners").all()) started |= o.get("userId").getAsInt() == u.id;
        if (!started) {
            c.store.table("guestListOwners").insert(Json.obj("userId", u.id), "id");
            c.store.table("guestEvents").insert(Json.obj("userId", u.id, "title", "Wedding", "trackMeals", true,
                "seatingChart", true), "id");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : c.store.table(table).all()) {
            if (o.get("userId").getAsInt() == u.id) mine.add(o);
        }
        return mine;
    }

    private static JsonObject owned(Call c, Store.User u, String table, int id, String what) {
        rows(c, u, table);
        JsonObject o = c.store.table(table).find(id, what);
        if (o.get("userId").getAsInt() != u.id) throw new ApiError(404, what + " " + id + " not found");
        return o;
    }

    private static JsonObject event(Call c, Store.User u, int id) {
        return owned(c, u, "guestEvents", id, "Event");
    }

    private static JsonObject guest(Call c, Store.User u, int id) {
        return owned(c, u, "guests", id, "Guest");
    }

    /** The guests of the list proper (not those still awaiting approval). */
    private static List<JsonObject> listed(Call c, Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : rows(c, u, "guests")) {
            if (!g.get("awaitingApproval").getAsBoolean()) out.add(g);
        }
        return out;
    }

    /** The guests named in an id list as the app sends it ("[1, 2]" or "1,2"); 404 for an unknown one. */
    private static List<JsonObject> guests(Call c, Store.User u, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids(ids)) out.add(guest(c, u, id));
        return out;
    }

    private static Set<Integer> ids(String raw) {
        Set<Integer> ids = new LinkedHashSet<>();
        Matcher m = ID.matcher(raw);
        while (m.find()) ids.add(Integer.parseInt(m.group()));
        return ids;
    }

    private static int parseId(String raw) {
        try {
            return Integer.parseInt(raw.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid id: " + raw);
        }
    }

    private static List<JsonObject> inEvent(Call c, Store.User u, String table, JsonObject e) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(c, u, table)) {
            if (o.get("eventId").getAsInt() == e.get("id").getAsInt()) out.add(o);
        }
        return out;
    }

    private static JsonObject ofEvent(Call c, Store.User u, String table, JsonObject e, int id, String what) {
        JsonObject o = owned(c, u, table, id, what);
        if (o.get("eventId").getAsInt() != e.get("id").getAsInt()) throw new ApiError(404, what + " " + id + " not found");
        return o;
    }

    // A guest's place in an event

    private static JsonObject membership(JsonObject g, JsonObject e) {
        JsonElement m = g.getAsJsonObject("events").get(e.get("id").getAsString());
        return m == null ? null : m.getAsJsonObject();
    }

    private static void invite(JsonObject g, JsonObject e, int status) {
        g.getAsJsonObject("events").add(e.get("id").getAsString(), Json.obj("status", status, "listId", null,
            "tableId", null, "menuId", null));
    }

    /** How many guests of the event are in the part (list, table, menu) kept under key. */
    private static int count(Call c, Store.User u, JsonObject e, String key, int id) {
        int n = 0;
        for (JsonObject g : listed(c, u)) {
            JsonObject m = membership(g, e);
            if (m != null && intOr(m, key, -1) == id) n++;
        }
        return n;
    }

    private static int seated(Call c, Store.User u, JsonObject e, int tableId) {
        return count(c, u, e, "tableId", tableId);
    }

    /** PUT .../{part}/{id}/guests: places the guests (inviting those not yet invited) in the part. */
    private static Reply assign(Call c, String table, String var, String what, String key) {
        Store.User u = c.user();
        JsonObject e = event(c, u, c.intVar("eventId"));
        JsonObject part = ofEvent(c, u, table, e, c.intVar(var), what);
        int id = part.get("id").getAsInt();
        List<JsonObject> guests = guests(c, u, c.require("ids"));
        if (table.equals("guestTables")) {
            int seated = seated(c, u, e, id);
            for (JsonObject g : guests) {
                JsonObject m = membership(g, e);
                if (m == null || intOr(m, key, -1) != id) seated++;
            }
            if (seated > part.get("size").getAsInt()) {
                throw new ApiError(400, "Table " + str(part, "name") + " has " + part.get("size").getAsInt() + " seats");
            }
        }
        for (JsonObject g : guests) {
            if (membership(g, e) == null) invite(g, e, PENDING);
            membership(g, e).addProperty(key, id);
        }
        return Reply.empty(200);
    }

    private static Reply deletePart(Call c, String table, String var, String what, String key) {
        Store.User u = c.user();
        JsonObject e = event(c, u, c.intVar("idEvent"));
        JsonObject part = ofEvent(c, u, table, e, c.intVar(var), what);
        int id = part.get("id").getAsInt();
        for (JsonObject g : rows(c, u, "guests")) {
            JsonObject m = membership(g, e);
            if (m != null && intOr(m, key, -1) == id) m.add(key, JsonNull.INSTANCE);
        }
        c.store.table(table).delete(id);
        return Reply.empty(200);
    }

    // Writing rows from the sent fields

    /** Name, status, group and events of a guest from RemoteGuestInfoInput (fullName, statusId, groupId, eventsInfo). */
    private static void writeGuest(Call c, Store.User u, JsonObject g) {
        String[] name = splitName(c.require("fullName"));
        String groupId = c.param("groupId");
        if (groupId != null && !groupId.isBlank()) owned(c, u, "guestGroups", parseId(groupId), "Group");
        String statusText = c.param("statusId");
        int status = statusText == null ? PENDING : parseId(statusText);
        if (status < PENDING || status > DECLINED) throw new ApiError(400, "Invalid field: statusId");
        String email = c.param("email");
        if (email != null && !email.isBlank() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "Invalid field: email");
        }
        String eventsInfo = c.param("eventsInfo");
        List<JsonObject> events = new ArrayList<>();
        if (eventsInfo != null) {
            for (int id : ids(eventsInfo)) events.add(event(c, u, id));
        }
        g.addProperty("name", name[0]);
        g.addProperty("surname", name[1]);
        if (email != null) g.addProperty("email", email.trim());
        if (groupId != null) g.add("groupId", groupId.isBlank() ? JsonNull.INSTANCE : Json.tree(parseId(groupId)));
        if (eventsInfo != null) {
            JsonObject old = g.getAsJsonObject("events");
            g.add("events", new JsonObject());
            for (JsonObject e : events) {
                JsonElement kept = old.get(e.get("id").getAsString());
                if (kept != null) g.getAsJsonObject("events").add(e.get("id").getAsString(), kept);
                else invite(g, e, status);
            }
        }
        if (statusText != null) {
            for (String id : g.getAsJsonObject("events").keySet()) {
                g.getAsJsonObject("events").getAsJsonObject(id).addProperty("status", status);
            }
        }
    }

    private static void writeTable(Call c, JsonObject t) {
        String name = c.require("name").trim();
        String type = c.require("type").trim();
        int size = c.requireInt("size");
        if (size < 1) throw new ApiError(400, "Invalid field: size");
        t.addProperty("name", name);
        t.addProperty("type", type);
        t.addProperty("size", size);
        String custom = c.param("customType");
        t.add("customType", custom == null ? JsonNull.INSTANCE : Json.tree(parseId(custom)));
    }

    private static void writeTemplate(Call c, Store.User u, JsonObject t) {
        t.addProperty("title", c.require("title").trim());
        for (String key : new String[] {"message", "coverUrl", "userName", "partnerName", "location", "vendorId"}) {
            t.addProperty(key, c.param(key));
        }
        String eventId = c.param("eventId");
        t.add("eventId", eventId == null ? JsonNull.INSTANCE : event(c, u, parseId(eventId)).get("id"));
        String date = c.param("date");
        t.add("date", date == null ? JsonNull.INSTANCE : Json.tree(Long.parseLong(date)));
    }

    // Answers

    private static JsonObject guestJson(Call c, Store.User u, JsonObject g, JsonObject inEvent) {
        JsonObject o = base(c, u, g);
        JsonArray related = new JsonArray();
        for (JsonObject other : rows(c, u, "guests")) {
            if (intOr(other, "parentId", -1) == g.get("id").getAsInt()) related.add(base(c, u, other));
        }
        o.add("relatedGuestList", related);
        JsonArray events = eventList(c, u, g);
        JsonObject place = null;
        if (inEvent != null) {
            place = membership(g, inEvent);
        } else if (events.size() > 0) {
            place = membership(g, event(c, u, events.get(0).getAsJsonObject().get("id").getAsInt()));
        }
        o.addProperty("status", inEvent != null && place != null ? place.get("status").getAsInt() : overall(g));
        o.add("tableId", place == null ? JsonNull.INSTANCE : place.get("tableId"));
        o.add("menuId", place == null ? JsonNull.INSTANCE : place.get("menuId"));
        JsonObject menu = place == null || intOr(place, "menuId", -1) < 0 ? null
            : c.store.table("guestMenus").get(place.get("menuId").getAsInt());
        o.add("menu", menu == null ? JsonNull.INSTANCE : menu.get("title"));
        o.add("eventList", events);
        return o;
    }

    /** A guest related to another: served only in its parent's relatedGuestList. */
    private static boolean related(JsonObject g) {
        return intOr(g, "parentId", -1) >= 0;
    }

    private static JsonObject base(Call c, Store.User u, JsonObject g) {
        int groupId = intOr(g, "groupId", -1);
        JsonObject group = groupId < 0 ? null : c.store.table("guestGroups").get(groupId);
        JsonElement parent = g.get("parentId");
        return Json.obj("id", g.get("id").getAsInt(), "name", str(g, "name"), "surname", str(g, "surname"),
            "email", str(g, "email"), "phone", str(g, "phone"), "age", g.get("age").getAsInt(),
            "groupId", group == null ? null : groupId, "group", group == null ? null : str(group, "name"),
            "parentId", parent == null || parent.isJsonNull() ? null : parent,
            "isRelatedGuest", parent != null && !parent.isJsonNull(), "status", overall(g));
    }

    private static JsonArray eventList(Call c, Store.User u, JsonObject g) {
        JsonArray out = new JsonArray();
        for (JsonObject e : rows(c, u, "guestEvents")) {
            JsonObject m = membership(g, e);
            if (m == null) continue;
            out.add(Json.obj("id", e.get("id").getAsInt(), "title", str(e, "title"), "status", m.get("status"),
                "tableId", m.get("tableId"), "menuId", m.get("menuId"), "listId", m.get("listId")));
        }
        return out;
    }

    /** Attending if attending any event, declined if every event is declined, else pending. */
    private static int overall(JsonObject g) {
        JsonObject events = g.getAsJsonObject("events");
        if (events.size() == 0) return PENDING;
        boolean allDeclined = true;
        for (String id : events.keySet()) {
            int s = events.getAsJsonObject(id).get("status").getAsInt();
            if (s == ATTENDING) return ATTENDING;
            allDeclined &= s == DECLINED;
        }
        return allDeclined ? DECLINED : PENDING;
    }

    private static JsonObject guestInfo(Call c, Store.User u, JsonObject g) {
        JsonObject o = base(c, u, g);
        o.addProperty("fullName", (str(g, "name") + " " + str(g, "surname")).trim());
        o.addProperty("statusId", overall(g));
        o.add("eventList", eventList(c, u, g));
        return o;
    }

    private static JsonObject eventForm(JsonObject e) {
        return Json.obj("id", e.get("id").getAsInt(), "title", str(e, "title"),
            "trackMeals", e.get("trackMeals").getAsBoolean(), "seatingChart", e.get("seatingChart").getAsBoolean());
    }

    /** An event as its form reads it: the event, its menu and table settings. */
    private static JsonObject formOf(JsonObject e) {
        return Json.obj(
            "eventInfo", Json.obj("isEditable", true, "id", e.get("id").getAsInt(), "title", str(e, "title")),
            "settings", Json.obj("isMenuEnabled", e.get("trackMeals").getAsBoolean(),
                "isTableEnabled", e.get("seatingChart").getAsBoolean()));
    }

    private static int[] counts(Call c, Store.User u, JsonObject e) {
        int[] n = new int[4];
        for (JsonObject g : listed(c, u)) {
            int status;
            if (e == null) {
                status = overall(g);
            } else {
                JsonObject m = membership(g, e);
                if (m == null) continue;
                status = m.get("status").getAsInt();
            }
            n[0]++;
            n[1 + status]++;
        }
        return n;
    }

    private static JsonObject eventDetail(Call c, Store.User u, JsonObject e) {
        int[] n = counts(c, u, e);
        JsonObject o = eventForm(e);
        o.addProperty("totalGuests", n[0]);
        o.addProperty("attending", n[1 + ATTENDING]);
        o.addProperty("pending", n[1 + PENDING]);
        o.addProperty("declined", n[1 + DECLINED]);
        JsonArray guests = new JsonArray();
        int notAdded = 0;
        for (JsonObject g : listed(c, u)) {
            if (membership(g, e) == null) notAdded++;
            else if (!related(g)) guests.add(guestJson(c, u, g, e));
        }
        o.add("guests", guests);
        o.addProperty("numberOfNotAddedGuests", notAdded);
        o.add("groups", groups(c, u));
        JsonArray lists = new JsonArray();
        for (JsonObject l : inEvent(c, u, "guestLists", e)) lists.add(part(c, u, l, e, "listId", "title"));
        o.add("lists", lists);
        JsonArray tables = new JsonArray();
        for (JsonObject t : inEvent(c, u, "guestTables", e)) tables.add(table(c, u, t, e));
        o.add("tables", tables);
        JsonArray menus = new JsonArray();
        for (JsonObject m : inEvent(c, u, "guestMenus", e)) menus.add(part(c, u, m, e, "menuId", "title"));
        o.add("menus", menus);
        o.addProperty("shareUrl", AccountRoutes.WEB + "/guests/share/" + u.id);
        return o;
    }

    /** A list or menu (RemoteListEntity, RemoteMenuItemEntity): id, title, eventId, guestCount. */
    private static JsonObject part(Call c, Store.User u, JsonObject p, JsonObject e, String key, String title) {
        int id = p.get("id").getAsInt();
        return Json.obj("id", id, title, str(p, title), "eventId", e.get("id").getAsInt(), "guestCount", count(c, u, e, key, id));
    }

    private static JsonObject table(Call c, Store.User u, JsonObject t, JsonObject e) {
        JsonArray ids = new JsonArray();
        for (JsonObject g : listed(c, u)) {
            JsonObject m = membership(g, e);
            if (m != null && intOr(m, "tableId", -1) == t.get("id").getAsInt()) ids.add(g.get("id"));
        }
        return Json.obj("id", t.get("id").getAsInt(), "name", str(t, "name"), "type", str(t, "type"),
            "size", t.get("size").getAsInt(), "customType", t.get("customType"), "eventId", e.get("id").getAsInt(),
            "guestIds", ids);
    }

    private static JsonObject group(Call c, Store.User u, JsonObject group) {
        int n = 0;
        for (JsonObject g : listed(c, u)) {
            if (intOr(g, "groupId", -1) == group.get("id").getAsInt()) n++;
        }
        // Every group is one the user made, so the user may rename or delete it.
        return Json.obj("id", group.get("id").getAsInt(), "name", str(group, "name"), "guestCount", n, "canRemove", true);
    }

    private static JsonArray groups(Call c, Store.User u) {
        JsonArray out = new JsonArray();
        for (JsonObject g : rows(c, u, "guestGroups")) out.add(group(c, u, g));
        return out;
    }

    private static JsonObject home(Call c, Store.User u) {
        int[] n = counts(c, u, null);
        JsonArray events = new JsonArray();
        for (JsonObject e : rows(c, u, "guestEvents")) {
            int[] en = counts(c, u, e);
            events.add(Json.obj("id", e.get("id").getAsInt(), "title", str(e, "title"), "totalGuests", en[0],
                "attending", en[1 + ATTENDING], "pending", en[1 + PENDING], "declined", en[1 + DECLINED]));
        }
        JsonArray guests = new JsonArray();
        for (JsonObject g : listed(c, u)) {
            if (!related(g)) guests.add(guestJson(c, u, g, null));
        }
        JsonObject banner = n[0] > 0 ? null : Json.obj("title", "Start your guest list",
            "subtitle", "Add your guests and keep track of who is coming.", "imageUrl", null,
            "button", Json.obj("title", "Add guests", "url", AccountRoutes.WEB + "/tools/GuestsAdd"));
        return Json.obj("totalGuests", n[0], "totalAttending", n[1 + ATTENDING], "totalDeclined", n[1 + DECLINED],
            "totalPending", n[1 + PENDING], "showOnboarding", n[0] == 0, "iconUrl", null, "banner", banner,
            "eventList", events, "groups", groups(c, u), "guests", guests, "solviLiaBanner", pendingBanner(c, u));
    }

    /** The banner of the guests' answers still waiting for review, while there are any. */
    private static JsonObject pendingBanner(Call c, Store.User u) {
        int pending = 0;
        for (JsonObject g : rows(c, u, "guests")) {
            if (g.get("awaitingApproval").getAsBoolean()) pending++;
        }
        return pending == 0 ? null : Json.obj("title", pending + " guests are waiting for your approval", "pendingNumber", pending);
    }

    /** Counts of the whole list (event null) or of one event's guests. */
    private static JsonObject analytics(Call c, Store.User u, JsonObject e) {
        int[] n = counts(c, u, e);
        int[] ages = new int[3];
        JsonArray groups = new JsonArray();
        List<JsonObject> guests = new ArrayList<>();
        for (JsonObject g : listed(c, u)) {
            if (e == null || membership(g, e) != null) guests.add(g);
        }
        for (JsonObject g : guests) ages[Math.max(0, Math.min(2, g.get("age").getAsInt()))]++;
        for (JsonObject group : rows(c, u, "guestGroups")) {
            int k = 0;
            for (JsonObject g : guests) k += intOr(g, "groupId", -1) == group.get("id").getAsInt() ? 1 : 0;
            groups.add(stat(str(group, "name"), k, "#8E24AA"));
        }
        JsonArray menus = new JsonArray();
        for (JsonObject m : rows(c, u, "guestMenus")) {
            JsonObject ev = c.store.table("guestEvents").get(m.get("eventId").getAsInt());
            if (e != null && m.get("eventId").getAsInt() != e.get("id").getAsInt()) continue;
            menus.add(stat(str(m, "title"), count(c, u, ev, "menuId", m.get("id").getAsInt()), null));
        }
        JsonArray stats = new JsonArray();
        stats.add(stat("Attending", n[1 + ATTENDING], null));
        stats.add(stat("Pending", n[1 + PENDING], null));
        stats.add(stat("Declined", n[1 + DECLINED], null));
        JsonArray ageList = new JsonArray();
        ageList.add(stat("Adults", ages[0], "#3F51B5"));
        ageList.add(stat("Children", ages[1], "#FF9800"));
        ageList.add(stat("Babies", ages[2], "#009688"));
        return Json.obj("title", e == null ? "Guest list" : str(e, "title"), "iconUrl", null,
            "attendanceInfo", Json.obj("total", n[0], "attending", n[1 + ATTENDING], "declined", n[1 + DECLINED]),
            "guestStatsInfo", section("Guests", stats), "genderInfo", section("Ages", ageList),
            "groupsInfo", section("Groups", groups), "menuInfo", section("Menus", menus));
    }

    private static JsonObject stat(String title, int count, String colorHex) {
        return Json.obj("title", title, "count", count, "colorHex", colorHex);
    }

    private static JsonObject section(String title, JsonArray items) {
        return Json.obj("title", title, "itemList", items);
    }

    private static JsonObject template(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("userId");
        return o;
    }

    private static JsonObject invitation(Store.User u, JsonObject t) {
        return Json.obj("id", t.get("id"), "eventId", t.get("eventId"), "title", str(t, "title"), "message", str(t, "message"),
            "coverUrl", t.get("coverUrl"), "weddingInfo", Json.obj("userName", str(t, "userName"),
                "partnerName", str(t, "partnerName"), "location", str(t, "location"), "vendorId", t.get("vendorId"),
                "date", t.get("date"), "website", null));
    }

    private static JsonObject website(Call c, Store.User u) {
        for (JsonObject w : c.store.table("weddingWebsites").all()) {
            if (w.get("userId").getAsInt() == u.id) return w;
        }
        return null;
    }

    // Small helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    /** A form flag sent as 1/0 or true/false. */
    private static boolean flag(Call c, String key) {
        String v = c.param(key);
        return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
    }

    private static String[] splitName(String full) {
        String t = full == null ? "" : full.trim();
        int space = t.indexOf(' ');
        return space < 0 ? new String[] {t, ""} : new String[] {t.substring(0, space), t.substring(space + 1).trim()};
    }

    private static JsonElement parse(String raw) {
        try {
            return JsonParser.parseString(raw);
        } catch (RuntimeException e) {
            throw new ApiError(400, "Malformed JSON: guests");
        }
    }
}
