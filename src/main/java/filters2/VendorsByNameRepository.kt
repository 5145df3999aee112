/*
 * Searches vendors by name. buildVendorQuery builds the parameter map, and fetchVendors sends it
 * through the filter service on the IO scheduler and maps the reply to a vendor list.
 */
package filters2

import filterapi.FilterService
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.data.network.models.vendors.ProvidersVendor

import java.util.HashMap

class VendorsByNameRepository(
    private val filtersCitiesService: FilterService,
    private val mapper: VendorsByNameMapper
) {

    fun fetchVendors(query: Map<String, Any>): Single<List<ProvidersVendor>> =
        filtersCitiesService.getVendorsByName(query)
            .subscribeOn(Schedulers.io())
            .map(mapper::map)

    /**
     * Null or empty arguments are left out, so passing both as null gives an empty map.
     */
    fun buildVendorQuery(sectorId: String?, strSearch: String?): Map<String, Any> = HashMap<String, Any>()
        .apply {
            sectorId?.takeIf(String::isNotEmpty)?.let { put("id_sector", it) }
            strSearch?.takeIf(String::isNotEmpty)?.let { put("txtStrSearch", it) }
        }
}
