/*
 * Fills an action card holder from a shop entity: texts, background image URL and click callback.
 */
package action.card

import app.shop.ShopEntity

fun ActionCardViewHolder.bindCard(card: ShopEntity, action: () -> Unit) {

    //region Public card data
    setSecondaryText(card.title)
    setPrimaryText(card.description)

    // The holder's density picks the retina or the original background.
    val imageUrl = when (isRetina) {
        true -> card.backgroundRetina
        false -> card.backgroundOriginal
    }
    this.imageUrl = imageUrl
    setTitle(card.buttonTitle)
    setClickListener(action)

    //endregion

}
