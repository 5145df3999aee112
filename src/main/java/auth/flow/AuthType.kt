package auth.flow

/**
 * How the user authenticates; [type] is the name the API and the tracking use.
 */
enum class AuthType(val type: String) {
    EMAIL("email"),
    FACEBOOK("facebook"),
    GOOGLE("google");

    fun apiValue(): String = type

    /** The sign-up tracking's label: none for the email form, else the provider's name. */
    val trackingLabel: String
        get() = if (this == EMAIL) "" else type
}
