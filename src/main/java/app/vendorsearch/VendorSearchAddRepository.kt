/*
 * Adds a vendor through the service and maps the response into a domain entity.
 */
package app.vendorsearch

import data.vendor.VendorSearchService
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchAddEntity
import vendormapping.VendorSearchAddMapper

class VendorSearchAddRepository(
    private val service: VendorSearchService,
    private val mapper: VendorSearchAddMapper
) {

    /**
     * subscribeOn moves the service call and mapping onto the IO scheduler. A service error ends
     * the Single as an error without calling the mapper.
     */
    fun addVendor(vendorId: String, idCateg: String, reserved: String): Single<VendorSearchAddEntity> {
        return service.addVendor(vendorId, idCateg, reserved)
            .subscribeOn(Schedulers.io())
            .map(mapper::map)
    }
}
