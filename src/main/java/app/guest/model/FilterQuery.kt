package app.guest.model

import com.google.gson.annotations.SerializedName

/**
 * The place and group whose directory filters are asked for; converted from provider.ProviderInput,
 * whose serialized ids it reads under their names there.
 */
class FilterQuery(
    @SerializedName("serializedSectorId") val sectorId: String?,
    @SerializedName("serializedGroupId") val groupId: String?,
    @SerializedName("serializedCityId") val townId: String?,
    val regionId: String?,
    val provinceId: String?,
    val geoZoneId: String?,
    val isBroadSearch: Boolean,
)
