package promo

import app.trackingparams.TrackingParamsData

/** A home card with two buttons, each with the click tracking reported when it is tapped. */
data class CardModel(
    val primaryTracking: TrackingParamsData?,
    val secondaryTracking: TrackingParamsData?
)
