package net.wellavik.core.core_domain_vendor.domain.entities

import com.bravatec.android.lib.base.classes.Link

/**
 * The vendors found by name within a category, and the link of the form for one not found.
 */
class SearchVendorResponseEntity(val link: Link?, val items: List<Item>?) {
    class Item(val companyId: String?, val name: String?, val image: String?)
}
