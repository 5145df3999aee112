/*
 * Models a post-signup layer with texts, a close tracking event and items, where each item may
 * track its own click.
 */
package postsignup

import androidx.annotation.DrawableRes

class PostSignupLayer(
    val title: String?,
    val subtitle: String?,
    val action: String?,
    val closeTracking: TrackingEvent?,
    val items: List<LayerItem>?
) {
    ///region Public classes
    class TrackingEvent(
        val category: String? = null,
        val action: String? = null,
        val label: String? = null
    ) {
        /**
         * Returns null if any of the three fields is null or empty; otherwise it inserts them as
         * they are, e.g. a, b, c gives ga_trackEventAll('a', 'b', 'c', 0, 1);
         */
        fun toGaScript(): String? {
            return if (category.isNullOrEmpty() || action.isNullOrEmpty() || label.isNullOrEmpty()) {
                null
            } else {
                "ga_trackEventAll('$category', '$action', '$label', 0, 1);"
            }
        }
    }

    class LayerItem(
        val title: String? = null,
        val subtitle: String? = null,
        val url: String? = null,
        @DrawableRes
        val image: Int? = null,
        val clickTracking: TrackingEvent? = null
    )
    //endregion


}
