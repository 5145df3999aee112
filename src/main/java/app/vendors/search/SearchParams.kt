/*
 * Builds the parameter maps sent with vendor searches and reads them back: builders add only
 * non-null, non-empty values under fixed keys, and the Map extensions fetch those keys with as?
 * casts that give null on a missing or differently typed value. Implementors supply
 * locationParams, which buildSearchParams merges in last, and buildLocationParams is a ready-made
 * version of it. withPage swaps the page afterwards, and serializeParams drops multi-value filter
 * keys before building a query string.
 */
package app.vendors.search

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import java.net.URLEncoder

/**
 * Interface common search params.
 */
interface SearchParams {

    fun locationParams(regionId: String?, townId: String?, geozoneId: String?): Map<String, Any>

    // Helper functions
    fun buildLocationParams(
        regionId: String?,
        townId: String?,
        geozoneId: String?
    ): Map<String, Any> {
        val params = HashMap<String, Any>()
        regionId?.takeIf { it.isNotEmpty() }?.let {
            // A region id with the r_ prefix goes under id_region and any other under
            // id_provincia: "r_7" gives id_region=r_7, "28" gives id_provincia=28.
            val key = if (it.startsWith("r_")) "id_region" else "id_provincia"
            params[key] = it
        }
        townId?.takeIf { it.isNotEmpty() }?.let {
            params["id_poblacion"] = it
        }
        geozoneId?.takeIf { it.isNotEmpty() }?.let {
            params["id_geozona"] = it
        }
        return params
    }

    @Suppress("LongParameterList")
    fun buildSearchParams(
        sectorId: String?,
        groupId: String?,
        regionId: String?,
        townId: String?,
        geozoneId: String?,
        distance: String?,
        lat: String?,
        long: String?,
        numPage: Int?,
        mode: Int?,
        prefGeoIpId: String?
    ): Map<String, Any> {
        val params = HashMap<String, Any>()
        if (!sectorId.isNullOrEmpty()) params["id_sector"] = sectorId
        if (!groupId.isNullOrEmpty()) params["id_grupo"] = groupId
        if (!distance.isNullOrEmpty()) params["distance"] = distance
        if (!lat.isNullOrEmpty()) params["lat"] = lat
        if (!long.isNullOrEmpty()) params["long"] = long
        numPage?.let { params["NumPage"] = it }
        if (!prefGeoIpId.isNullOrEmpty()) params["prefGeoIpId"] = prefGeoIpId
        // mode!! cannot throw here because hasAnyFilter returns false whenever mode is null; mode
        // is added only when it is set and a location, a geolocation value or mode 4 is present.
        if (hasAnyFilter(regionId, townId, geozoneId, distance, lat, long, mode)) params["mode"] = mode!!
        // Merged last, so a key returned by locationParams replaces any earlier entry with the
        // same name.
        params.putAll(locationParams(regionId, townId, geozoneId))
        return params
    }

    @Suppress("LongParameterList")
    private fun hasAnyFilter(
        regionId: String?,
        townId: String?,
        geozoneId: String?,
        distance: String?,
        lat: String?,
        long: String?,
        mode: Int?
    ): Boolean {
        val hasPrimaryFilter = !regionId.isNullOrEmpty() || !townId.isNullOrEmpty() || !geozoneId.isNullOrEmpty()
        val hasGeoLocation = !distance.isNullOrEmpty() || !lat.isNullOrEmpty() || !long.isNullOrEmpty()
        // Mode 4 counts as a filter by itself: mode=4 with no region, town, geozone, distance or
        // coordinates still adds mode, while mode=2 alone does not.
        val isAllMode = mode != null && 4 == mode
        return (hasPrimaryFilter || hasGeoLocation || isAllMode) && mode != null
    }

    /**
     * Unlike buildSearchParams, this writes sectorId, groupId and geoZoneId, which are the keys
     * getSectorId, getGroupId and getGeoZoneId read.
     */
    fun buildCityParams(
        sectorId: String?,
        groupId: String?,
        city: Provider.City?,
        isBroadSearch: Boolean?
    ): Map<String, Any> {
        val params = HashMap<String, Any>()
        sectorId?.takeIf { it.isNotEmpty() }?.let { params["sectorId"] = it }
        groupId?.takeIf { it.isNotEmpty() }?.let { params["groupId"] = it }
        city?.let {
            it.townId?.takeIf { id -> id.isNotEmpty() }?.let { id -> params["id_poblacion"] = id }
            it.regionId?.takeIf { id -> id.isNotEmpty() }?.let { id ->
                val key = if (id.startsWith("r_")) "id_region" else "id_provincia"
                params[key] = id
            }
            it.geozoneId?.takeIf { id -> id.isNotEmpty() }?.let { id -> params["geoZoneId"] = id }
        }
        // isBroadSearch is always present; a null argument stores false.
        isBroadSearch?.let { params["isBroadSearch"] = it } ?: params.put("isBroadSearch", false)
        return params
    }

    fun buildUrlParams(
        url: String?,
        numPage: Int?,
        prefGeoIpId: String?,
        includeGeoIp: Boolean
    ): Map<String, Any> {
        val params = HashMap<String, Any>()
        url?.takeIf { it.isNotEmpty() }?.let { params["url"] = it }
        numPage?.let { params["NumPage"] = it }
        // prefGeoIpId is added only when includeGeoIp is true and the id is non-empty; a numPage
        // of 0 is kept, since only null is skipped.
        if (includeGeoIp && !prefGeoIpId.isNullOrEmpty()) params["prefGeoIpId"] = prefGeoIpId
        return params
    }

    private fun getExcludedKeys(): List<String> = listOf("faqs", "availability", "popularPriceRange", "capacityRange", "diversity")

    fun Map<String, Any>.getSectorId() = this["sectorId"] as? String

    fun Map<String, Any>.getGeoZoneId() = this["geoZoneId"] as? String

    fun Map<String, Any>.getGroupId() = this["groupId"] as? String

    fun Map<String, Any>.getProvinceId() = this["id_provincia"] as? String

    fun Map<String, Any>.getRegionId() = this["id_region"] as? String

    fun Map<String, Any>.getPopulationId() = this["id_poblacion"] as? String

    fun Map<String, Any>.getUrl() = this["url"] as? String

    fun Map<String, Any>.getNumPage() = this["NumPage"] as? Int

    fun Map<String, Any>.getIsBroadSearch() = this["isBroadSearch"] as? Boolean

    fun Map<String, Any>.getPrefGeoIpId() = this["prefGeoIpId"] as? String

    /** The params as a URL query, key=value pairs joined by '&'. */
    fun Map<String, Any>.toQueryString(): String =
        entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value.toString(), "UTF-8")}" }

    fun Map<String, Any>.serializeGroupId() = getGroupId()

    fun Map<String, Any>.serializeCityId() = getPopulationId()

    fun Map<String, Any>.serializeSectorId() = getSectorId()

    fun Map<String, Any>.serializeVendors() = this["vendors"]?.toString()

    /** The params without the multi-value filters, as a URL query. */
    fun Map<String, Any>.serializeParams() = withoutExcludedKeys().toQueryString()

    /** Whether a sector or group is chosen. */
    fun Map<String, Any>.hasSelection(): Boolean? = getSectorId() != null || getGroupId() != null

    fun Map<String, Any>.withoutExcludedKeys(): MutableMap<String, Any> {
        // Always returns a new mutable copy; excluded keys are removed from that copy only, so the
        // receiver keeps them.
        val hasExcluded = getExcludedKeys().any { containsKey(it) }
        return toMutableMap().apply { if (hasExcluded) getExcludedKeys().forEach { remove(it) } }
    }

    /**
     * Copies params (null starts empty) and then writes NumPage, so a non-null numPage replaces an
     * existing page while null keeps it.
     */
    fun withPage(params: Map<String, Any>?, numPage: Int?): Map<String, Any> = HashMap<String, Any>().apply {
        params?.let { putAll(it) }
        numPage?.let { put("NumPage", it) }
    }
}
