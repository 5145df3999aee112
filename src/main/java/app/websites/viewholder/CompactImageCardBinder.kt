/*
 * Pushes an image card's big and small URLs into the compact holder.
 */
package app.websites.viewholder

import app.websites.model.ImageCard

fun CompactImageCardViewHolder.bind(card: ImageCard) {
    loadBigImage(card.bigImageUrl)
    loadSmallImage(card.smallImageUrl)
}
