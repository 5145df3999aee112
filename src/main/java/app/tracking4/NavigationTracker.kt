/*
 * Builds ga_trackEventAll call strings for tab taps. The event category depends on login state,
 * and only the tab label differs between methods. Unlike the login events, these labels have no
 * "+native" suffix.
 */
package app.tracking4

object NavigationTracker {

    fun inspirationTabEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_inspiration', 0, 1);"
    }

    fun menuTabEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_menu', 0, 1);"
    }

    fun vendorsTabEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_vendors', 0, 1);"
    }

    fun myWeddingTabEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_my-wedding', 0, 1);"
    }

    fun planningTabEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_planning', 0, 1);"
    }

    fun communityTabEvent(isUserLogged: Boolean): String {
        return "ga_trackEventAll('${getSourceName(isUserLogged)}', 'a-click', 'd-mobile_app+s-tab_community', 0, 1);"
    }

    /**
     * True gives "NavigationAuthed" and false gives "Navigation". For example, menuTabEvent(true)
     * yields "ga_trackEventAll('NavigationAuthed', 'a-click', 'd-mobile_app+s-tab_menu', 0, 1);".
     */
    fun getSourceName(isUserLogged: Boolean) =
        "NavigationAuthed".takeIf { isUserLogged } ?: "Navigation"
}
