package items

/**
 * A home card of items: its own page, and the base of each item's page, which ends with the
 * item's position.
 */
data class CardItem(
    val baseUrl: String,
    val url: String
)
