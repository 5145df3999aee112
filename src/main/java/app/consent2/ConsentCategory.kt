package app.consent2

/**
 * The consent groups the app asks about, each with its group id in the consent SDK.
 */
enum class ConsentCategory(val groupId: String) {
    STRICTLY_NECESSARY("C0001"),
    PERFORMANCE("C0002"),
    FUNCTIONAL("C0003"),
    TARGETING("C0004"),
    SOCIAL_MEDIA("C0005"),
}
