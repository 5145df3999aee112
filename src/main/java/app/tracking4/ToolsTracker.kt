package app.tracking4

/**
 * Builds ga_trackEventAll call strings for taps on entries of the main tools screen. Each label is
 * "d-mobile_app+s-tab_tools+o_tools_main+dt-" followed by a tool slug, with no "+native" suffix.
 * The category is chosen by login state, the same way as in NavigationTracker.
 */
object ToolsTracker {

    fun guestListEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-guest-list', 0, 1);"
    }

    fun invitationsEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-invitations', 0, 1);"
    }

    fun registryEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-registry', 0, 1);"
    }

    fun vendorManagerEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-vendor-manager', 0, 1);"
    }

    fun checklistEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-checklist', 0, 1);"
    }

    fun budgetEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-budget', 0, 1);"
    }

    fun favoritesEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-favorites', 0, 1);"
    }

    /**
     * Emits the slug dt-weddingwire-for-guest.
     */
    fun weddingwireForWeltaNix(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-weddingwire-for-guest', 0, 1);"
    }

    fun weddingWebsiteEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-wedding-website', 0, 1);"
    }

    /**
     * True gives "NavigationAuthed" and false gives "Navigation". For example, budgetEvent(false)
     * yields "ga_trackEventAll('Navigation', 'a-click',
     * 'd-mobile_app+s-tab_tools+o_tools_main+dt-budget', 0, 1);".
     */
    fun getSourceName(isUserLogged: Boolean) =
        "NavigationAuthed".takeIf { isUserLogged } ?: "Navigation"
}
