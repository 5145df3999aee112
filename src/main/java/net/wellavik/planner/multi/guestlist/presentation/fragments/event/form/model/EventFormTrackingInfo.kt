package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** The tracking of the event settings page. */
data class EventFormTrackingInfo(val trackingInfo: NativeDataTracking = NativeDataTracking())
