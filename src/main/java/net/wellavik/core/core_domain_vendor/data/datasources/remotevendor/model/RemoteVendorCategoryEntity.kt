package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/**
 * A vendor category of checklist/task/vendor/categories.
 */
class RemoteVendorCategoryEntity(val id: String?, val name: String?)
