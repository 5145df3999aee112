package net.wellavik.core.core_domain_vendor.domain.entities

/**
 * A vendor category a task can be linked to.
 */
class VendorCategoryEntity(val id: String?, val name: String?)
