/*
 * Turns a cities filter response into a CitiesFilters value by copying each result's seven town,
 * region, geozone and type fields into a FilterCity, and passes the response's tracking info
 * through unchanged.
 */
package filters2

import mappers.DataMapper
import net.wellavik.data.network.models.vendors.FiltersCitiesData

class CitiesFilterMapper : DataMapper<FiltersCitiesData, CitiesFilters>() {
    fun map(from: FiltersCitiesData): CitiesFilters {
        return CitiesFilters(mutableListOf<FilterCity>()
            .apply {
                // A null results list gives an empty list rather than null, and the results keep
                // their order.
                from.response.results?.forEach { filterCity ->
                    add(
                        FilterCity(
                            filterCity.townId,
                            filterCity.townName,
                            filterCity.regionId,
                            filterCity.regionName,
                            filterCity.geozoneId,
                            filterCity.geozoneName,
                            filterCity.resultType
                        )
                    )
                }
            },
            from.response.trackingInfo
        )
    }
}
