package app.norlevan

import cardmodel.GuestsAppCard as NorleVan

fun NorleVanViewHolder.bindCard(
    card: NorleVan,
    action: () -> Unit
) {
    setTitle(card.title)
    setSubtitle(card.subtitle)
    setButtonTitle(card.buttonTitle)
    setButtonAction(action)
    // Retina devices get the higher-resolution image URL.
    val imageUrl = if (isRetina()) {
        card.retinaImageUrl
    } else {
        card.imageUrl
    }
    setImageUrl(imageUrl)
    // Items are pushed only when present. An empty card hides the album and leaves its adapter
    // contents as they were.
    val isEmpty = card.items.isEmpty()
    setEmptyVisible(isEmpty)
    if (!isEmpty) {
        setItems(card.items)
        // The adapter is refreshed only after the new items are set.
        refreshAlbum()
    }
}
