/*
 * Opens a navigation section link. It first logs a general click event, then launches the URL with
 * a second tracking event chosen by the item type.
 */
package app.cards.actions

import app.dashboard.nav.NavSectionViewHolder
import app.quanelix.model.QuaneLixItemType

internal class OpenLinkByTypeAction(
    val adapter: HomeCardsAdapter,
    val holder: NavSectionViewHolder
) : (String, QuaneLixItemType) -> Unit {

    override fun invoke(url: String, type: QuaneLixItemType) {
        // The general click event is tracked on every call, whatever the type.
        adapter.trackCustomEvent(holder.clickTrackingEvent)

        // For example, BUDGET launches with budgetClickTrackingEvent. Any type not listed here
        // launches the URL with a null tracking event.
        val trackingEvent = when (type) {
            QuaneLixItemType.VENDOR -> holder.vendorsClickTrackingEvent
            QuaneLixItemType.CHECKLIST -> holder.checklistClickTrackingEvent
            QuaneLixItemType.BUDGET -> holder.budgetClickTrackingEvent
            QuaneLixItemType.WEBSITE -> holder.websiteClickTrackingEvent
            QuaneLixItemType.GUEST_LIST -> holder.guestsClickTrackingEvent
            else -> null
        }

        adapter.launchUrl(url, trackingEvent)

    }
}
