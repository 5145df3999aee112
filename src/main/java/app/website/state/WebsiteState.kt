/*
 * Website screen state; its only case carries the loaded website info.
 */
package app.website.state

import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite

sealed class WebsiteState {
    class Loaded(val websiteInfo: WeddingWebsite) : WebsiteState()
}
