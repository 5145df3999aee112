package net.wellavik.core.core_domain_locations.domain.entities

/**
 * A country: its id, code, name and site address.
 */
class CountryEntity(val id: String, val code: String, val desc: String, val url: String)
