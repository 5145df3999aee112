package app.trackingparams

/**
 * Click tracking of a card button or item as the cards use it: the URL reported when it is tapped
 * and the search value it hands on.
 */
data class ClickTrackingParams(val clickEntity: ClickEntity?) {
    data class ClickEntity(val trackingUrl: String?, val searchValue: String?)
}

/** The served tracking block of a button: {"click": {"url": "...", "searchValue": "..."}}. */
data class TrackingParamsData(val click: Click?) {
    data class Click(val url: String?, val searchValue: String?)
}

fun TrackingParamsData.map(): ClickTrackingParams =
    ClickTrackingParams(click?.let { ClickTrackingParams.ClickEntity(it.url, it.searchValue) })
