package net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model

/**
 * A city as cities/search answers it: its id, name, region id and region name.
 */
class RemoteCityEntity(val id: String, val desc: String, val region: String, val regionDesc: String)
