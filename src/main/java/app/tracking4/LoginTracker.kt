/*
 * Builds ga_trackEventAll JavaScript call strings for login-layer clicks, and holds the content
 * group map for the login page.
 */
package app.tracking4

internal object LoginTracker {

    const val CONTENT_GROUP_KEY: String = "contentGroup1"
    const val CONTENT_GROUP_LOGIN: String = "/mobile_app/users-login.php"

    val CONTENT_GROUP: Map<String, String> = mapOf(CONTENT_GROUP_KEY to CONTENT_GROUP_LOGIN)

    // region ::Events

    fun loginLayerEvent(source: String?): String {
        // The check is on source itself, so null never becomes "null_". For example, source "home"
        // gives "d-mobile_app+s-home_login_layer+native", while null or "" gives
        // "d-mobile_app+s-login_layer+native".
        val sourcePrefix: String? = "${source}_".takeIf { !source.isNullOrEmpty() }
        return "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-${sourcePrefix ?: ""}login_layer+native', 0, 1);"
    }

    fun facebookLoginEvent(source: String?): String {
        val sourcePrefix: String? = "${source}_".takeIf { !source.isNullOrEmpty() }
        return "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-${sourcePrefix ?: ""}login_layer_facebook+native', 0, 1);"
    }

    fun googleLoginEvent(source: String?): String {
        val sourcePrefix: String? = "${source}_".takeIf { !source.isNullOrEmpty() }
        return "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-${sourcePrefix ?: ""}login_layer_google+native', 0, 1);"
    }

    // endregion
}
