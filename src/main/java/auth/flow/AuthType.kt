package auth.flow

/**
 * How the user authenticates; [type] is the name the API and the tracking use.
 */
enum class AuthType(val type: String) {
    EMAIL("email"),
    FACEBOOK("facebook"),
    GOOGLE("google");

    fun apiValue(): String = type
}
