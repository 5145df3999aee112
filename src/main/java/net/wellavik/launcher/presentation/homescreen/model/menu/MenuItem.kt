package net.wellavik.launcher.presentation.homescreen.model.menu

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import java.io.Serializable

/** One entry of the user menu: a link, a submenu, or an action the app handles by its type. */
data class MenuItem(
    val title: String?,
    val icon: String?,
    val url: String?,
    val type: Type?,
    val submenu: List<MenuItem>?,
    val trackingParams: GoogleAnalyticsEvent?
) : Serializable {
    enum class Type { CMP, FEEDBACK }
}
