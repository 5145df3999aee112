/*
 * Holds the optional banner and the spotlight vendors shown alongside a directory vendor list;
 * built with no arguments it has no banner and an empty spotlight list.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.models

import com.google.gson.JsonElement

/** What the vendor directory shows around a vendor list: its banner and spotlight items. */
class DirectoryVendorMetadata(val banner: Banner? = null, val spotlightItems: List<SpotlightItem> = emptyList()) {
    /**
     * Every Banner field defaults to empty, and link to an empty Link, so a built banner holds no
     * nulls.
     */
    class Banner(val title: String = "", val icon: String = "", val link: Link = Link()) {
        class Link(val title: String = "", val url: String = "")
    }
    class SpotlightItem(
        val url: String? = null, val mainPhoto: String? = null, val companyName: String? = null, val reviews: Reviews? = null,
        val buttonUrl: String = "", val trackingParams: JsonElement? = null,
    ) {
        class Reviews(
            val showStarsInResultsList: Boolean? = null, val reviewsRatio: Int? = null,
            val reviewsVisibleForVendor: Boolean? = null, val numReviews: String? = null,
        )
    }
}
