/*
 * Describes which thumbnail arrangement a website card shows: two variants carry a big and a small
 * image URL, one carries a single URL, and every URL may be null.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

sealed class ThumbnailType {
    data class Horizontal(
        val bigImageUrl: String?,
        val smallImageUrl: String?,
    ) : ThumbnailType()

    data class Vertical(
        val bigImageUrl: String?,
        val smallImageUrl: String?,
    ) : ThumbnailType()

    data class Legacy(
        val imageUrl: String?,
    ) : ThumbnailType()
}
