package net.wellavik.domain.homescreen.vendorsearch.model

/** The vendors the profile's vendor search found, and the link of the form to add one not found. */
class VendorSearchEntity(val addVendorLink: String?, val items: List<VendorSearchItemEntity>?)
