package net.wellavik.data.network.response.vendors

import net.wellavik.data.network.models.vendors.ProvidersVendor

/** The answer of a directory search by name: the vendors in the results of its envelope. */
class VendorsByNameResponse(val response: Response?) {

    class Response(val results: List<ProvidersVendor>?)

    val vendors: List<ProvidersVendor>?
        get() = response?.results
}
