/*
 * Pushes an image card's big and small URLs into the full-size holder.
 */
package app.websites.viewholder

import app.websites.model.ImageCard

fun ImageCardViewHolder.bind(card: ImageCard) {
    loadBigImage(card.bigImageUrl)
    loadSmallImage(card.smallImageUrl)
}
