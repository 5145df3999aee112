/*
 * Describes one post-signup entry: optional texts, target URL, drawable resource and click
 * tracking event.
 */
package postsignup

import androidx.annotation.DrawableRes

class PostSignupItem(
    val title: String? = null,
    val subtitle: String? = null,
    val url: String? = null,
    @DrawableRes
    val image: Int? = null,
    val clickTracking: PostSignupLayer.TrackingEvent? = null
)
