package app.website.model

import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite

/**
 * What creating the wedding website gave: the website made.
 */
sealed class ValneViaResult {
    class Success(val website: WeddingWebsite) : ValneViaResult()
}
