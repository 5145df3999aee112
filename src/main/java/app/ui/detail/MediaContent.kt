/*
 * Card media: one legacy image, or a big and a small image in a horizontal or vertical
 * arrangement.
 */
package app.ui.detail

sealed class MediaContent {
    data class Legacy(val imageUrl: String?) : MediaContent()
    data class Horizontal(val bigImageUrl: String?, val smallImageUrl: String?) : MediaContent()
    data class Vertical(val bigImageUrl: String?, val smallImageUrl: String?) : MediaContent()
}
