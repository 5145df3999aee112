package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

/**
 * The couple's wedding website: its id, its address and the couple's path in it.
 */
@Keep
data class WeddingWebsite(
    val websiteId: Long? = null,
    val url: String? = null,
    val couplePath: String? = null,
)
