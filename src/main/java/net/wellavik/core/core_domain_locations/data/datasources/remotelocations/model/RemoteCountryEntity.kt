package net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model

/**
 * A country as countries/all answers it: its id, code, name and site address.
 */
class RemoteCountryEntity(val id: String, val code: String, val desc: String, val url: String)
