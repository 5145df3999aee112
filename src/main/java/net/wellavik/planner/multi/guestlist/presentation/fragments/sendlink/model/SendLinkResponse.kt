package net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** The tracking of the share screen, served with the guest list's event form. */
data class SendLinkResponse(val trackingInfo: NativeDataTracking = NativeDataTracking())
