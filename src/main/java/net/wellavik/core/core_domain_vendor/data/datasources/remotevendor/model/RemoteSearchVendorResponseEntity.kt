package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/**
 * The vendors found by tools/main/vendors/search.
 */
class RemoteSearchVendorResponseEntity(val vendors: List<Vendor>?) {
    class Vendor(val id: String?, val name: String?, val image: String?, val town: String?)
}
