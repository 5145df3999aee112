package banner

import app.trackingparams.TrackingParamsData

/** A banner home card: the page it opens and the click tracking reported when it is tapped. */
data class BannerCard(
    val url: String,
    val tracking: TrackingParamsData?
)
