/*
 * Builds and sends extended filter queries. buildQuery merges the caller's extra parameters with
 * sector, group, broad-search and location values. fetchFilters then removes five multi-value
 * keys, splits each on commas into its own service argument and sends the rest as the plain query
 * on the IO scheduler.
 */
package filters2

import filterapi.ExtendedFilterService
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.data.network.models.vendors.ProvidersCity

import java.util.HashMap

class ExtendedFiltersRepository(
    private val filtersExtendedService: ExtendedFilterService,
    private val mapper: ExtendedFiltersMapper
) {

    fun fetchFilters(query: Map<String, String>): Single<ExtendedFilters> {
        // The map is copied so that removing keys leaves the caller's map intact. For example,
        // availability "a,b" becomes the list [a, b], and an absent key gives null.
        val queryMutable = HashMap(query)
        return filtersExtendedService.getFilters(
            queryMutable.remove(filterKeys[0])?.split(","),
            queryMutable.remove(filterKeys[1])?.split(","),
            queryMutable.remove(filterKeys[2])?.split(","),
            queryMutable.remove(filterKeys[3])?.split(","),
            queryMutable.remove(filterKeys[4])?.split(","),
            queryMutable
        )
            .subscribeOn(Schedulers.io())
            .map(mapper::map)
    }

    /**
     * Empty ids are skipped, but isBroadSearch is added whenever it is non-null, even when empty.
     * Values put here replace same-named keys from extra.
     */
    fun buildQuery(
        extra: Map<String, String>,
        sectorId: String?,
        groupId: String?,
        isBroadSearch: String?,
        providersCity: ProvidersCity?
    ): Map<String, String> {
        return HashMap(extra)
            .apply {
                sectorId?.takeIf(String::isNotEmpty)?.let { put("id_sector", it) }
                groupId?.takeIf(String::isNotEmpty)?.let { put("id_grupo", it) }
                isBroadSearch?.let { put("isBroadSearch", it) }
                providersCity?.let {
                    it.townId?.takeIf(String::isNotEmpty)?.let { put("id_poblacion", it) }
                    it.regionId?.takeIf(String::isNotEmpty)?.let { regionId ->
                        when {
                            // A region id with the r_ prefix, such as r_12, is sent as id_region;
                            // any other, such as 28, is sent as id_provincia.
                            regionId.startsWith("r_") -> "id_region" to regionId
                            else -> "id_provincia" to regionId
                        }.let { put(it.first, it.second) }
                    }
                    it.geoPreferencesId?.takeIf(String::isNotEmpty)?.let { put("prefGeoIpId", it) }
                }
            }
    }

    // Keys taken out of the query and sent to the service as separate parameters
    private val filterKeys = arrayOf(
        "faqs",
        "availability",
        "popularPriceRange",
        "capacityRange",
        "diversity"
    )

}
