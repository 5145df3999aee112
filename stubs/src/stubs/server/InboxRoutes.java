/*
 * Serves the signed-in user's inbox from shared Store tables, and every handler takes the user
 * from the call and keeps only to rows whose userId is theirs. A listing builds a summary of each
 * owned conversation from its messages, sorted by timeStamp, then keeps those in the requested
 * folder that match the search text. It orders them by last message date, newest first, and cuts
 * pages of 20, so page 2 starts at the 21st row. Reading changes state: opening a conversation
 * answers each message's earlier read flag and then marks the stored row read, and a conversation
 * whose created time is needed but absent is given the current second. The bulk routes take
 * "conversations[]" keys, use only the part before a dash as the id, reject a key that is not a
 * number and skip one that finds no conversation of the user. Marking unread flags only the newest
 * message, and both read routes answer the new unread total.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Local API stand-in: the signed-in user's inbox (api/MessagesApi.kt on the user API, api/ToolsApi.kt
 * setFavorite on the tools API), answered in the PojoResponse envelope {"response": ...}. Shapes
 * follow core_domain_messages' Remote*Entity classes.
 * Tables: "conversations" (userId, folderId, contact {id, name, online, avatar}, url, type "0" vendor /
 * "1" other, archived, reminder, vendorId, vendor {id, name, location, reviewRating, reviewCount, imageUrl, phone,
 * url, status}, lead {date, body, weddingDate, guestsCount}, pelraNix (the recommended vendors banner), created (seconds; given when
 * first read without one); a test or another route adds them), "messages" (userId,
 * conversationId, text, htmlMessage, timeStamp, senderId, recipientId, senderName, attachments,
 * payment, read), "attachments" (uploaded files), "friends" (userId, name, conversationUrl, avatar),
 * "payments" (confirmed payment tokens) and "bookedVendors".
 * Folders: 1 inbox (not archived), 8 sent (the user wrote last), 9 unread, 10 archived.
 */
final class InboxRoutes {
    static final int PAGE_SIZE = 20;
    static final int INBOX = 1;
    static final int SENT = 8;
    static final int UNREAD = 9;
    static final int ARCHIVED = 10;

    private InboxRoutes() {
    }

    static void register(Router r) {
        r.get("inbox/conversations", c -> {
            Store.User u = c.user();
            String folder = c.param("folderId");
            int folderId = folder == null || folder.isBlank() ? INBOX : Integer.parseInt(folder);
            String search = c.param("search");
            String page = c.param("page");
            int pageIndex = page == null ? 1 : Math.max(1, Integer.parseInt(page));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject conv : conversations(c.store, u)) {
                JsonObject item = item(c.store, u, conv);
                if (!inFolder(item, u, c.store, conv, folderId)) continue;
                if (search != null && !search.isBlank() && !matches(item, search)) continue;
                rows.add(item);
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("lastMessageDate").getAsLong()).reversed());
            int from = Math.min(rows.size(), (pageIndex - 1) * PAGE_SIZE);
            List<JsonObject> shown = rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
            boolean hasFriends = c.store.table("friends").all().stream().anyMatch(f -> mine(f, u));
            return pojo(Json.obj("hasFriends", hasFriends, "conversationsCount", rows.size(),
                "categories", Json.arr(List.of(Json.obj("id", 0, "title", "All"),
                    Json.obj("id", 3, "title", "Private messages"), Json.obj("id", 16, "title", "Vendors"))),
                "folders", Json.arr(List.of(Json.obj("id", INBOX, "title", "Inbox"), Json.obj("id", SENT, "title", "Sent"),
                    Json.obj("id", UNREAD, "title", "Unread"), Json.obj("id", ARCHIVED, "title", "Archived"))),
                "conversations", Json.arr(shown), "trackingInfo", null, "pendingMessages", unread(c.store, u)));
        });
        r.get("inbox/conversations/{conversationId}", c -> {
            Store.User u = c.user();
            JsonObject conv = conversation(c, u);
            JsonArray messages = new JsonArray();
            for (JsonObject m : messages(c.store, u, conv)) {
                // read: whether the message had been read before this load; owner 1: the other party wrote it.
                JsonObject shown = message(m);
                shown.addProperty("read", !m.has("read") || m.get("read").getAsBoolean());
                shown.addProperty("owner", m.get("senderId").getAsInt() == u.id ? 0 : 1);
                if (!shown.has("attachments")) shown.add("attachments", new JsonArray());
                m.addProperty("read", true);
                messages.add(shown);
            }
            // The vendor and the couple's request (lead) are kept on the conversation row by whoever adds it. A conversation
            // with no vendor (a friend's) is answered with its contact in the vendor's place, whose name the app titles the
            // conversation with; one with no request is answered with one from the couple, dated with their wedding day.
            JsonObject contact = conv.getAsJsonObject("contact");
            return pojo(Json.obj("id", conv.get("id"), "folderId", conv.get("folderId"),
                "locked", conv.has("locked") && conv.get("locked").getAsBoolean(), "whoIAm", u.id,
                "vendor", conv.has("vendor") || contact == null ? conv.get("vendor") : Json.obj("id", contact.get("id"), "name", contact.get("name")),
                "lead", conv.has("lead") ? conv.get("lead")
                    : Json.obj("date", created(conv), "body", null, "weddingDate", HomeRoutes.weddingDate(u.profile.get("weddingDate"))),
                "messages", messages, "pelraNix", conv.get("pelraNix")));
        });
        r.post("inbox/conversations/{conversationId}", c -> {
            Store.User u = c.user();
            JsonObject conv = conversation(c, u);
            String body = c.require("body");
            JsonArray attachments = new JsonArray();
            for (String id : c.params("attachments[]")) {
                attachments.add(attachment(c.store, u, id));
            }
            String paymentId = c.param("paymentId");
            JsonObject contact = conv.getAsJsonObject("contact");
            JsonObject row = c.store.table("messages").insert(Json.obj("userId", u.id, "conversationId", conv.get("id"),
                "text", body, "htmlMessage", null, "timeStamp", System.currentTimeMillis() / 1000,
                "senderId", u.id, "recipientId", contact == null ? null : contact.get("id"), "senderName", u.name,
                "attachments", attachments, "paymentId", paymentId == null ? null : Integer.valueOf(paymentId),
                "trafficProviderData", c.param("trafficProviderData"), "read", true), "messageId");
            return pojo(message(row));
        });
        r.post("inbox/conversations/{conversationId}/payment", c -> {
            Store.User u = c.user();
            JsonObject conv = conversation(c, u);
            c.store.table("payments").insert(Json.obj("userId", u.id, "conversationId", conv.get("id"),
                "paymentToken", c.require("paymentToken")), "id");
            return Reply.empty(200);
        });
        r.post("inbox/conversations/{conversationId}/attachments", c -> {
            Store.User u = c.user();
            JsonObject conv = conversation(c, u);
            Call.Part file = c.files.get("file");
            if (file == null) throw new ApiError(400, "Missing field: file");
            JsonObject row = c.store.table("attachments").insert(Json.obj("userId", u.id, "conversationId",
                conv.get("id"), "title", file.fileName, "contentType", file.contentType, "size", file.bytes.length), "number");
            String id = "att" + row.get("number").getAsInt();
            row.addProperty("id", id);
            row.addProperty("url", "https://cdn0.site-a.example/attachments/" + id + "/" + file.fileName);
            return pojo(Json.obj("id", id, "title", row.get("title"), "url", row.get("url")));
        });
        r.get("inbox/friends", c -> {
            Store.User u = c.user();
            JsonArray friends = new JsonArray();
            for (JsonObject f : c.store.table("friends").all()) {
                if (mine(f, u)) friends.add(Json.obj("id", f.get("id"), "name", f.get("name"),
                    "conversationUrl", f.get("conversationUrl"), "avatar", f.get("avatar")));
            }
            return pojo(friends);
        });
        r.post("inbox/delete", c -> {
            Store.User u = c.user();
            for (JsonObject conv : keyed(c, u)) c.store.table("conversations").delete(conv.get("id").getAsInt());
            return Reply.empty(200);
        });
        r.post("inbox/archive", c -> archive(c, true));
        r.post("inbox/unarchive", c -> archive(c, false));
        r.post("inbox/read", c -> read(c, true));
        r.post("inbox/unread", c -> read(c, false));
        r.post("vendors/booked", c -> {
            Store.User u = c.user();
            c.store.table("bookedVendors").insert(Json.obj("userId", u.id, "vendorId", c.requireInt("vendorId"),
                "booked", c.requireInt("booked") == 1), "id");
            return Reply.empty(200);
        });
    }

    private static Reply pojo(Object response) {
        return Reply.json(Json.obj("response", response));
    }

    private static boolean mine(JsonObject row, Store.User u) {
        return row.has("userId") && row.get("userId").getAsInt() == u.id;
    }

    private static List<JsonObject> conversations(Store store, Store.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject conv : store.table("conversations").all()) if (mine(conv, u)) list.add(conv);
        return list;
    }

    /** The user's conversation of the path's {conversationId}; 404 when it is not theirs. */
    private static JsonObject conversation(Call c, Store.User u) {
        JsonObject conv = c.store.table("conversations").find(c.intVar("conversationId"), "Conversation");
        if (!mine(conv, u)) throw new ApiError(404, "Conversation " + c.var("conversationId") + " not found");
        return conv;
    }

    private static List<JsonObject> messages(Store store, Store.User u, JsonObject conv) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : store.table("messages").all()) {
            if (mine(m, u) && m.has("conversationId") && m.get("conversationId").equals(conv.get("id"))) list.add(m);
        }
        list.sort(Comparator.comparingLong(InboxRoutes::time));
        return list;
    }

    private static long time(JsonObject m) {
        return m.has("timeStamp") && !m.get("timeStamp").isJsonNull() ? m.get("timeStamp").getAsLong() : 0;
    }

    /** When the conversation began: its "created" time, given to it (now) when it is first read without one. */
    private static long created(JsonObject conv) {
        if (!conv.has("created")) conv.addProperty("created", System.currentTimeMillis() / 1000);
        return conv.get("created").getAsLong();
    }

    private static boolean unread(JsonObject m) {
        return !(m.has("read") && m.get("read").getAsBoolean());
    }

    private static long unread(Store store, Store.User u) {
        return store.table("messages").all().stream().filter(m -> mine(m, u) && unread(m)).count();
    }

    /** A conversation as the inbox lists it (RemoteInboxEntity.Conversation). */
    private static JsonObject item(Store store, Store.User u, JsonObject conv) {
        List<JsonObject> messages = messages(store, u, conv);
        JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        long unread = messages.stream().filter(InboxRoutes::unread).count();
        return Json.obj("id", conv.get("id"), "folderId", conv.has("folderId") ? conv.get("folderId") : INBOX,
            "body", last == null ? null : last.get("text"), "messagesCount", messages.size(),
            "lastMessageDate", last == null ? created(conv) : time(last),
            "unreadMessagesCount", unread, "read", unread == 0, "reminder", conv.get("reminder"),
            "contact", conv.get("contact"), "archived", archived(conv), "url", conv.get("url"),
            "type", conv.has("type") ? conv.get("type") : Json.tree("0"));
    }

    /** The user's conversations with vendors (type "0", not archived), newest first, as the vendors hub's messages list them (MessageGroup.Message). */
    static List<JsonObject> hubMessages(Store store, Store.User u) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject conv : conversations(store, u)) {
            JsonObject item = item(store, u, conv);
            if (!archived(conv) && "0".equals(item.get("type").getAsString())) items.add(item);
        }
        items.sort(Comparator.comparingLong((JsonObject o) -> o.get("lastMessageDate").getAsLong()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject contact = item.get("contact") != null && item.get("contact").isJsonObject() ? item.getAsJsonObject("contact") : new JsonObject();
            out.add(Json.obj("title", contact.get("name"), "description", item.get("body"), "url", item.get("url"),
                "image", contact.get("avatar"), "date", item.get("lastMessageDate").getAsString()));
        }
        return out;
    }

    /** How many of the user's messages are unread. */
    static long unreadCount(Store store, Store.User u) {
        return unread(store, u);
    }

    private static boolean archived(JsonObject conv) {
        return conv.has("archived") && conv.get("archived").getAsBoolean();
    }

    private static boolean inFolder(JsonObject item, Store.User u, Store store, JsonObject conv, int folderId) {
        switch (folderId) {
            case ARCHIVED:
                return archived(conv);
            case UNREAD:
                return !archived(conv) && !item.get("read").getAsBoolean();
            case SENT: {
                List<JsonObject> messages = messages(store, u, conv);
                return !messages.isEmpty() && messages.get(messages.size() - 1).has("senderId") && messages.get(messages.size() - 1).get("senderId").getAsInt() == u.id;
            }
            default:
                return !archived(conv);
        }
    }

    private static boolean matches(JsonObject item, String search) {
        String s = search.toLowerCase(Locale.ROOT);
        JsonElement contact = item.get("contact");
        String name = contact != null && contact.isJsonObject() && contact.getAsJsonObject().has("name")
            ? contact.getAsJsonObject().get("name").getAsString() : "";
        String body = item.get("body") == null || item.get("body").isJsonNull() ? "" : item.get("body").getAsString();
        return name.toLowerCase(Locale.ROOT).contains(s) || body.toLowerCase(Locale.ROOT).contains(s);
    }

    /** A stored message as the app reads it (RemoteConversationEntity.Message). */
    private static JsonObject message(JsonObject m) {
        JsonObject copy = m.deepCopy();
        for (String k : new String[] {"userId", "conversationId", "read", "paymentId", "trafficProviderData"}) copy.remove(k);
        return copy;
    }

    private static JsonObject attachment(Store store, Store.User u, String id) {
        for (JsonObject a : store.table("attachments").all()) {
            if (mine(a, u) && id.equals(a.has("id") ? a.get("id").getAsString() : null)) {
                return Json.obj("id", a.get("id"), "title", a.get("title"), "url", a.get("url"));
            }
        }
        throw new ApiError(400, "Unknown attachment " + id);
    }

    /** The user's conversations named by the "conversations[]" keys ("id-folderId"). */
    private static List<JsonObject> keyed(Call c, Store.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (String key : c.params("conversations[]")) {
            String id = key.contains("-") ? key.substring(0, key.indexOf('-')) : key;
            JsonObject conv;
            try {
                conv = c.store.table("conversations").get(Integer.parseInt(id));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Invalid conversation " + key);
            }
            if (conv != null && mine(conv, u)) list.add(conv);
        }
        return list;
    }

    private static Reply archive(Call c, boolean archive) {
        Store.User u = c.user();
        for (JsonObject conv : keyed(c, u)) conv.addProperty("archived", archive);
        return Reply.empty(200);
    }

    private static Reply read(Call c, boolean read) {
        Store.User u = c.user();
        for (JsonObject conv : keyed(c, u)) {
            List<JsonObject> messages = messages(c.store, u, conv);
            if (read) {
                for (JsonObject m : messages) m.addProperty("read", true);
            } else if (!messages.isEmpty()) {
                messages.get(messages.size() - 1).addProperty("read", false);
            }
        }
        return pojo(Json.obj("pendingMessages", unread(c.store, u)));
    }
}
