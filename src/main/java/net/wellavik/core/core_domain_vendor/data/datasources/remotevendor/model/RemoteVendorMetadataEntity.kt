package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/**
 * A page of directory/search or search_url: the vendors found, their count and the page.
 */
class RemoteVendorMetadataEntity(
    val title: String?, val totalItems: Int?, val page: Int?, val nextPage: Int?, val url: String?,
    val items: List<RemoteProviderEntity.Vendor>?,
)
