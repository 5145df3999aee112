package tracking

import net.wellavik.data.network.models.homescreen.TrackingParamsData

/** A served item's tracking (show and click events) as the card's tracking parameters. */
fun toTrackingParams(data: TrackingParamsData): TrackingParamsEntity = data.toEntity()
