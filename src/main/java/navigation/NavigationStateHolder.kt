package navigation

/** Navigation state shared by every screen of the app: whether the user is logged in and tabs are on. */
class NavigationStateHolder {
    private var loggedIn = false

    /** Tabs are off while a flow (log-in, onboarding) takes the whole screen. */
    var isTabsEnabled = true

    fun isLoggedIn(): Boolean = loggedIn

    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }
}
