/*
 * Handles the signed-in user's checklist: creating, reading, updating and deleting tasks, adding
 * notes, postponing overdue tasks by 14 days from now, and linking a task to a vendor category or
 * a budget row. Tasks live in the shared "tasks" table and are reached through task, which answers
 * 404 for another user's task. write checks the form fields and turns the date into epoch seconds
 * through date. item and detail shape a stored task for replies. home groups the user's tasks by
 * period, with a leading "No period" group for tasks whose period is missing or out of range.
 * PERIODS and CATEGORIES are indexed by 1-based id, and CardRoutes reads both.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/**
 * Local API stand-in: the signed-in user's checklist (app/task/api/TaskService.kt,
 * TaskStatusService.kt, data/vendor/ChecklistService.kt), answered in the PojoResponse envelope
 * {"response": ...}. Task rows are kept per user in the "tasks" table; dates are epoch seconds.
 * Task list, form and task shapes follow remote_task/model (RemoteTaskListResponseEntity, ...).
 */
final class ChecklistRoutes {
    static final String[] PERIODS = {"12 months or more", "10 to 12 months", "7 to 9 months", "4 to 6 months",
        "2 to 3 months", "Last month", "Last weeks", "After the wedding"};
    static final String[] CATEGORIES = {"Ceremony", "Reception", "Photography", "Attire", "Music", "Flowers",
        "Stationery", "Other"};

    private ChecklistRoutes() {
    }

    static void register(Router r) {
        r.get("checklist/home", c -> Reply.json(Json.obj("response", home(c, c.user()))));
        r.get("checklist/task/form", c -> {
            c.user();
            return Reply.json(Json.obj("response", form()));
        });
        r.get("checklist/task/{taskId}/form", c -> {
            task(c);
            return Reply.json(Json.obj("response", form()));
        });
        r.get("checklist/task/{taskId}", c -> pojo(detail(c, task(c))));
        r.post("checklist/task", c -> {
            Store.User u = c.user();
            JsonObject t = Json.obj("userId", u.id, "isCompleted", false, "isPostponed", false,
                "isEssential", false, "notes", new JsonArray());
            write(c, t);
            return pojo(Json.obj("task", item(c.store.table("tasks").insert(t, "taskId"))));
        });
        r.put("checklist/task/{taskId}", c -> {
            JsonObject t = task(c);
            write(c, t);
            return pojo(Json.obj("task", item(t)));
        });
        r.delete("checklist/task/{taskId}", c -> {
            c.store.table("tasks").delete(task(c).get("taskId").getAsInt());
            return Reply.json(Json.obj("deleted", c.intVar("taskId")));
        });
        r.post("checklist/task/{taskId}/note", c -> {
            JsonObject t = task(c);
            t.getAsJsonArray("notes").add(Json.obj("text", c.require("text"), "date", now()));
            return pojo(detail(c, t));
        });
        r.patch("tools/main/tasks/{taskId}", c -> {
            JsonObject t = task(c);
            int status = c.requireInt("status");
            t.addProperty("isCompleted", status == 1);
            return Reply.json(Json.obj("response", Json.obj("task", item(t)), "item", CardRoutes.checklistItem(t)));
        });
        r.get("checklist/postponedModal", c -> {
            List<String> overdue = new ArrayList<>();
            for (JsonObject t : tasks(c, c.user())) {
                if (overdue(t)) overdue.add(t.get("title").getAsString());
            }
            return pojo(Json.obj("title", overdue.size() + " overdue tasks",
                "description", "Move the overdue tasks of your checklist to the coming weeks.",
                "buttonTitle", "Postpone tasks", "taskList", overdue));
        });
        r.post("checklist/addNorlaZa", c -> {
            int moved = 0;
            for (JsonObject t : tasks(c, c.user())) {
                if (!overdue(t)) continue;
                t.addProperty("date", now() + 14L * 86400);
                t.addProperty("isPostponed", true);
                moved++;
            }
            return Reply.json(Json.obj("postponed", moved));
        });

        // A task's vendor category is one of the directory's, whose vendors its search lists.
        r.get("checklist/task/vendor/categories", c -> {
            JsonArray named = new JsonArray();
            for (JsonObject cat : VendorRoutes.categories(c.store)) {
                JsonObject e = vendorCategory(cat);
                e.add("name", e.get("text"));
                named.add(e);
            }
            return pojo(named);
        });
        r.post("checklist/task/{taskId}/vendor/category/link", c -> {
            JsonObject t = task(c);
            int id = c.requireInt("idCategory");
            JsonObject linked = null;
            for (JsonObject cat : VendorRoutes.categories(c.store)) {
                if (cat.get("id").getAsString().equals(String.valueOf(id))) linked = vendorCategory(cat);
            }
            if (linked == null) throw new ApiError(404, "Category " + id + " not found");
            t.add("vendorCategory", linked);
            return pojo(detail(c, t));
        });
        r.delete("checklist/task/{taskId}/vendor/category/link", c -> {
            JsonObject t = task(c);
            t.remove("vendorCategory");
            return pojo(detail(c, t));
        });
        r.get("checklist/task/budget/categories", c -> {
            c.user();
            JsonArray cats = new JsonArray();
            for (int i = 1; i <= CATEGORIES.length; i++) cats.add(Json.obj("id", i, "title", CATEGORIES[i - 1]));
            return pojo(cats);
        });
        r.get("checklist/task/budget/categories/form", c -> {
            JsonArray items = budgets(c, c.user());
            JsonArray cats = new JsonArray();
            for (int i = 1; i <= CATEGORIES.length; i++) {
                JsonArray inCategory = new JsonArray();
                for (JsonElement b : items) {
                    if (b.getAsJsonObject().get("categoryId").getAsInt() == i) inCategory.add(b);
                }
                cats.add(Json.obj("id", i, "title", CATEGORIES[i - 1], "budgets", inCategory));
            }
            return pojo(Json.obj("title", "Related expense", "subtitle", "Choose the budget item this task pays for",
                "linkTitle", "Add a new expense", "categories", cats));
        });
        r.post("checklist/task/budget", c -> {
            Store.User u = c.user();
            String title = c.require("title");
            int categoryId = c.requireInt("categoryId");
            double cost = c.requireNumber("estimatedCost");
            return pojo(c.store.table("budgets").insert(Json.obj("userId", u.id, "title", title,
                "categoryId", categoryId, "estimatedCost", cost, "finalCost", 0), "id"));
        });
        r.post("checklist/task/{taskId}/budget/link", c -> {
            JsonObject t = task(c);
            int id = c.requireInt("idBudget");
            JsonObject b = c.store.table("budgets").find(id, "Budget");
            if (b.get("userId").getAsInt() != c.user().id) throw new ApiError(404, "Budget " + id + " not found");
            t.addProperty("budgetId", id);
            return pojo(detail(c, t));
        });
        r.delete("checklist/task/{taskId}/budget/link", c -> {
            JsonObject t = task(c);
            t.remove("budgetId");
            return pojo(detail(c, t));
        });
    }

    private static Reply pojo(Object response) {
        return Reply.json(Json.obj("response", response));
    }

    /** The {taskId} task of the signed-in user; 404 for another user's task. */
    private static JsonObject task(Call c) {
        Store.User u = c.user();
        JsonObject t = c.store.table("tasks").find(c.intVar("taskId"), "Task");
        if (t.get("userId").getAsInt() != u.id) throw new ApiError(404, "Task " + c.var("taskId") + " not found");
        return t;
    }

    private static List<JsonObject> tasks(Call c, Store.User u) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject t : c.store.table("tasks").all()) {
            if (t.get("userId").getAsInt() == u.id) mine.add(t);
        }
        return mine;
    }

    /** Writes the create/update form fields into t (title and category required). */
    private static void write(Call c, JsonObject t) {
        t.addProperty("title", c.require("title"));
        int category = c.requireInt("category");
        if (category < 1 || category > CATEGORIES.length) throw new ApiError(400, "Invalid field: category");
        t.addProperty("categoryId", category);
        String description = c.param("description");
        t.addProperty("description", description == null ? "" : description);
        if (c.param("period") != null) t.addProperty("periodId", c.requireInt("period"));
        t.addProperty("date", date(c.param("date")));
    }

    /** Epoch seconds from "", seconds, milliseconds or yyyy-MM-dd[...]. */
    private static long date(String raw) {
        if (raw == null || raw.isBlank()) return 0;
        if (raw.matches("\\d+")) {
            long v = Long.parseLong(raw);
            return v > 100_000_000_000L ? v / 1000 : v;
        }
        try {
            return LocalDate.parse(raw.substring(0, Math.min(10, raw.length()))).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        } catch (RuntimeException e) {
            throw new ApiError(400, "Invalid field: date");
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean overdue(JsonObject t) {
        long date = t.get("date").getAsLong();
        return !t.get("isCompleted").getAsBoolean() && date > 0 && date < now();
    }

    /** A task as the list and RemoteTaskResponseEntity.task show it. */
    private static JsonObject item(JsonObject t) {
        JsonObject period = t.has("periodId") ? period(t.get("periodId").getAsInt()) : null;
        return Json.obj("taskId", t.get("taskId"), "title", t.get("title"), "description", t.get("description"),
            "date", t.get("date"), "category", category(t.get("categoryId").getAsInt()), "period", period,
            "isCompleted", t.get("isCompleted"), "isPostponed", t.get("isPostponed"), "isOverdue", overdue(t),
            "isEssential", t.get("isEssential"));
    }

    private static JsonObject detail(Call c, JsonObject t) {
        JsonObject d = item(t);
        d.add("notes", t.get("notes").deepCopy());
        d.add("vendorCategory", t.has("vendorCategory") ? t.get("vendorCategory") : null);
        JsonElement budget = t.has("budgetId") ? c.store.table("budgets").get(t.get("budgetId").getAsInt()) : null;
        d.add("budget", budget == null ? null : budget.deepCopy());
        return d;
    }

    private static JsonObject home(Call c, Store.User u) {
        List<JsonObject> mine = tasks(c, u);
        int completed = 0;
        int overdue = 0;
        JsonArray groups = new JsonArray();
        for (int p = 0; p <= PERIODS.length; p++) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject t : mine) {
                int period = t.has("periodId") ? t.get("periodId").getAsInt() : 0;
                if (period == p || (p == 0 && (period < 1 || period > PERIODS.length))) items.add(item(t));
            }
            if (items.isEmpty()) continue;
            groups.add(Json.obj("toast", "", "title", p == 0 ? "No period" : PERIODS[p - 1],
                "subtitle", items.size() + " tasks", "tasks", items));
        }
        for (JsonObject t : mine) {
            if (t.get("isCompleted").getAsBoolean()) completed++;
            if (overdue(t)) overdue++;
        }
        JsonObject banner = overdue == 0 ? null
            : Json.obj("title", overdue + " overdue tasks", "buttonTitle", "Postpone tasks");
        return Json.obj("header", Json.obj("totalTasks", mine.size(), "completedTasks", completed),
            "obvabexBanner", banner, "taskGroups", groups, "trackingInfo", Json.obj("userId", u.id, "url", AccountRoutes.WEB + "/tools/checklist", "javascript", ""));
    }

    private static JsonObject form() {
        JsonArray periods = new JsonArray();
        for (int i = 1; i <= PERIODS.length; i++) periods.add(period(i));
        return Json.obj("periods", periods, "categories", categories());
    }

    private static JsonArray categories() {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= CATEGORIES.length; i++) a.add(category(i));
        return a;
    }

    private static JsonObject vendorCategory(JsonObject directoryCategory) {
        return Json.obj("id", directoryCategory.get("id").getAsInt(), "text", directoryCategory.get("title").getAsString(),
            "icon", directoryCategory.get("thumb").getAsString(), "url", directoryCategory.get("url").getAsString());
    }

    private static JsonObject period(int id) {
        return id < 1 || id > PERIODS.length ? null : Json.obj("id", id, "text", PERIODS[id - 1]);
    }

    private static JsonObject category(int id) {
        String text = CATEGORIES[id - 1];
        return Json.obj("id", id, "text", text, "icon", "https://cdn0.site-a.example/icons/category_" + id + ".png",
            "url", AccountRoutes.WEB + "/vendors/" + text.toLowerCase());
    }

    private static JsonArray budgets(Call c, Store.User u) {
        JsonArray a = new JsonArray();
        for (JsonObject b : c.store.table("budgets").all()) {
            if (b.get("userId").getAsInt() == u.id) a.add(b);
        }
        return a;
    }
}
