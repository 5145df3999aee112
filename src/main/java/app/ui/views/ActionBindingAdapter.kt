package app.ui.views

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem

/** Binding adapters of the home screen's actions. */
object ActionBindingAdapter {
    /** Told when a menu entry of the home screen is chosen. */
    interface Listener {
        fun onMenuAction(itemType: MenuItem.Type?, url: String?, trackingInfo: GoogleAnalyticsEvent?)
    }
}
