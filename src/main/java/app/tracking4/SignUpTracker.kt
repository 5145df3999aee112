/*
 * Builds SignUpTracking call strings for social sign-up and form clicks, and holds the content
 * group map for the sign-up page. The social labels match LoginTracker's, but they use this
 * category.
 */
package app.tracking4

internal object SignUpTracker {

    const val CONTENT_GROUP_KEY: String = "contentGroup1"
    const val CONTENT_GROUP_SIGNUP: String = "/mobile_app/users-signup.php"

    val CONTENT_GROUP: Map<String, String> = mapOf(CONTENT_GROUP_KEY to CONTENT_GROUP_SIGNUP)

    // region ::Events

    fun facebookSignUpEvent(source: String?): String {
        val sourcePrefix: String? = "${source}_".takeIf { !source.isNullOrEmpty() }
        return "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-${sourcePrefix ?: ""}login_layer_facebook+native', 0, 1);"
    }

    fun googleSignUpEvent(source: String?): String {
        val sourcePrefix: String? = "${source}_".takeIf { !source.isNullOrEmpty() }
        return "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-${sourcePrefix ?: ""}login_layer_google+native', 0, 1);"
    }

    fun formEvent(source: String?, registerType: String): String {
        val sourcePrefix: String? = "${source}_".takeIf { !source.isNullOrEmpty() }
        // registerType cannot be null, so only an empty string drops the suffix. For example,
        // formEvent("home", "email") gives "s-home_form_email+native", while formEvent(null, "")
        // gives "s-form+native".
        val typePrefix: String? = "_$registerType".takeIf { registerType.isNotEmpty() }
        return "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-${sourcePrefix ?: ""}form${typePrefix ?: ""}+native', 0, 1);"
    }

    // endregion
}
