package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import com.bravatec.android.lib.base.classes.Link

/**
 * The vendors found by tools/main/vendors/search, and the link of the form for one not found.
 */
class RemoteSearchVendorResponseEntity(val link: Link?, val items: List<Item>?) {
    class Item(val companyId: String?, val name: String?, val image: String?)
}
