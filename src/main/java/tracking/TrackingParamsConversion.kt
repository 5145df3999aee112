package tracking

import net.wellavik.data.network.models.homescreen.TrackingParamsData
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.map

/** A served item's tracking (show and click events) as the card's tracking parameters. */
fun toTrackingParams(data: TrackingParamsData): TrackingParams = data.toEntity().map
