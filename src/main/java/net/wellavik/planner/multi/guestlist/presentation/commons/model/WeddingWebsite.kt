package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

/**
 * The couple's wedding website: its id, its address, the couple's path in it and its premium address.
 */
@Keep
data class WeddingWebsite(
    val websiteId: Long? = null,
    val url: String? = null,
    val couplePath: String? = null,
    val premiumUrl: String? = null,
) {
    /** The website's address, under the names the RSVP screens read it by. */
    val path: String? get() = url
    val adminUrl: String? get() = url
}
