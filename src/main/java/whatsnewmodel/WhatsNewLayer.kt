package whatsnewmodel

/** The "what's new" layer the home screen shows when the server sends one. */
data class WhatsNewLayer(
    val title: String?,
    val subtitle: String?
)
