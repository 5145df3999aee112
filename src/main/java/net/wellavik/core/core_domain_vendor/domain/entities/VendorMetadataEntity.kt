package net.wellavik.core.core_domain_vendor.domain.entities

import com.google.gson.JsonElement

/**
 * A page of vendors found, with the response's tracking info.
 */
class VendorMetadataEntity(
    val title: String?, val totalItems: Int?, val page: Int?, val nextPage: Int?, val url: String?,
    val items: List<ProviderEntity.Vendor>?, var trackingInfo: JsonElement? = null,
)
