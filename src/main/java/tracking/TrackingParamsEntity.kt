package tracking

/**
 * Tracking block of a served item: the event sent when it is shown (Google Analytics fields, read
 * through convert) and the one sent when it is clicked.
 */
data class TrackingParamsEntity(
    val show: Map<String, Any>?,
    val click: TrackClickEntity?
)
