package stubs.server;

import java.util.List;

/**
 * Local API stand-in: the main screen's tab list (GET app-tabs.php on the web host), the JSON array
 * MainScreenView.updateTabsFromJson reads: per tab its page path, tracking name and the pattern of
 * the paths that belong to it. A tab keeps its position in the list.
 */
final class MainRoutes {
    private MainRoutes() {
    }

    static void register(Router r) {
        r.get("app-tabs.php", c -> Reply.json(Json.arr(List.of(
            tab("/", "home", "^/$"),
            tab("/vendors", "vendors", "^/vendors.*"),
            tab("/messages", "inbox", "^/messages.*"),
            tab("/tools/InitPlanner", "tools", "^/tools.*")))));
    }

    private static Object tab(String path, String tracking, String pattern) {
        return Json.obj("path", path, "tracking", tracking, "pattern", pattern);
    }
}
