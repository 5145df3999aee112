package net.wellavik.core.core_domain_locations.domain.entities

/**
 * A city: its id, name, region id and region name.
 */
class CityEntity(val id: String, val desc: String, val region: String, val regionDesc: String)
