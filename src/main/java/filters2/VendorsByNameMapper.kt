/*
 * Extracts the vendor list from a vendors-by-name response and returns a new empty list when the
 * response or its vendors is null.
 */
package filters2

import mappers.DataMapper
import net.wellavik.data.network.models.vendors.ProvidersVendor
import net.wellavik.data.network.response.vendors.VendorsByNameResponse

import java.util.ArrayList

class VendorsByNameMapper : DataMapper<VendorsByNameResponse, List<ProvidersVendor>>() {
    fun map(from: VendorsByNameResponse?): List<ProvidersVendor> {
        return from?.vendors ?: ArrayList()
    }
}
