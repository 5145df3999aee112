package web

import app.trackingparams.TrackingParamsData

/** A home card that opens a web page: the page and the click tracking reported when it is tapped. */
data class WebCardModel(
    val url: String,
    val tracking: TrackingParamsData?
)
