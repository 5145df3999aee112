package app.presentation.homescreen.callbacks

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem

/** Callbacks of the user menu's rows. */
interface MenuItemCallback {

    /** A tap on a menu row: the row's type, link and tracking event. */
    fun interface MenuItemClickListener {
        fun onMenuItemClick(type: MenuItem.Type?, url: String?, trackingParams: GoogleAnalyticsEvent?)
    }
}
