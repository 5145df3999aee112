package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** An event's guest statistics as the statistics screen reads them, with the page's tracking. */
data class NordaNoResponse(val trackingInfo: NativeDataTracking = NativeDataTracking())
