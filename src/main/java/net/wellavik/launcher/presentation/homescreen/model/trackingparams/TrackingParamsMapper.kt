/*
 * Maps tracking entities to the Parcelable presentation models. Both variants convert the show
 * event through convert. They differ only in how they build the click: the generic converter, or
 * TrackClickEntity.map field by field.
 */
package net.wellavik.launcher.presentation.homescreen.model.trackingparams

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import tracking.TrackClickEntity
import tracking.TrackingParamsEntity

@get:Throws(Exception::class)
val TrackingParamsEntity.map: TrackingParams
    get() {
        return TrackingParams(
            this.show?.convert(GoogleAnalyticsEvent::class),
            this.click?.convert(TrackClick::class)
        )
    }

// Maps the click entity field by field instead of through the generic converter
@get:Throws(Exception::class)
val TrackingParamsEntity.manualClickMap: TrackingParams
    get() {
        return TrackingParams(
            this.show?.convert(GoogleAnalyticsEvent::class),
            this.click?.map
        )
    }

/**
 * Copies all nine fields positionally, so their order must match the TrackClick constructor.
 */
val TrackClickEntity.map: TrackClick
    get() = TrackClick(
        category,
        action,
        label,
        value,
        nonInteraction,
        vendorId,
        href,
        thumbId,
        originZone
    )
