/*
 * Copies a card's three texts, its click callback and one of its two image URLs, picked by the
 * holder's isRetina flag, into a CheckListCardViewHolder.
 */
package app.checklist.view

import registrymodel.CardContent

fun CheckListCardViewHolder.bindCard(
    card: CardContent,
    action: () -> Unit
) {

    setDescription(card.description)
    setSubtitle(card.subTitle)
    setTitle(card.title)
    setImageUrl(
        when (isRetina) {
            true -> card.retinaImageUrl
            false -> card.imageUrl
        }
    )
    setClickAction(action)
}
