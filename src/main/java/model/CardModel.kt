package model

/**
 * An article card of the UI kit: its title, subtitle, footer, image and button text, and the
 * title its skeleton shows while the card loads.
 */
data class CardModel(
    val title: String?,
    val subtitle: String?,
    val footer: String?,
    val imageUrl: String?,
    val buttonText: String?,
    val skeletonTitle: String?
)
