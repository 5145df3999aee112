package app.guest.model

/**
 * The place and group whose directory filters are asked for.
 */
class FilterQuery(
    val sectorId: String?,
    val groupId: String?,
    val townId: String?,
    val regionId: String?,
    val provinceId: String?,
    val geoZoneId: String?,
    val isBroadSearch: Boolean,
)
