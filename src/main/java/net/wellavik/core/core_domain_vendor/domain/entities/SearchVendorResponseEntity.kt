package net.wellavik.core.core_domain_vendor.domain.entities

/**
 * The vendors found by name within a category.
 */
class SearchVendorResponseEntity(val vendors: List<Vendor>?) {
    class Vendor(val id: String?, val name: String?, val image: String?, val town: String?)
}
