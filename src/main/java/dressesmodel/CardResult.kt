package dressesmodel

import dressitems.DressItem
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/** The dresses card: the dresses the user saved, with its links to all of them and to the catalogue. */
data class CardResult(
    val title: String?,
    val allButtonText: String?,
    val footerText: String?,
    val itemCount: Int,
    val searchQuery: String?,
    val items: List<DressItem>,
    val emptyItemUrl: String,
    val url: String,
    val catalogueUrl: String,
    val analyticsEvent: GoogleAnalyticsEvent? = null
)
