/*
 * Puts a card's image address and a click action onto an album holder.
 */
package app.guests.album

import app.guests.model.AlbumCard

fun AlbumCardViewHolder.bind(card: AlbumCard, action: () -> Unit) {
    imageUrl = card.imageUrl
    onClick = action
}
