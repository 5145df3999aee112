package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/**
 * The answer of tools/main/vendors/add.
 */
class RemoteSearchVendorAddedEntity(val success: Boolean?, val message: String?)
