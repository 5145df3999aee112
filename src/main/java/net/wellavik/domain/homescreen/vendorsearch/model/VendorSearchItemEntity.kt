package net.wellavik.domain.homescreen.vendorsearch.model

/** A vendor found by the profile's vendor search, or the profile's own venue. */
data class VendorSearchItemEntity(
    val id: String?,
    val name: String?,
    val link: String,
    val listedVendor: Boolean? = null
)
