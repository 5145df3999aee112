package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/**
 * The answer of tools/main/vendors/add: the added vendor's page in the team.
 */
class RemoteSearchVendorAddedEntity(val url: String?)
