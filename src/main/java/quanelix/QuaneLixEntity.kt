package quanelix

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/** The planning-tools summary card of the home screen, with the event tracked when it shows. */
data class QuaneLixEntity(
    val googleAnalyticsEvent: GoogleAnalyticsEvent?
)
