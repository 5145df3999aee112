package net.wellavik.core.core_domain_vendor.domain.entities

/**
 * The outcome of adding a vendor to the user's team.
 */
class SearchVendorAddedEntity(val url: String?)
