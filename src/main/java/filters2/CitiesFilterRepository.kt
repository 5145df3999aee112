package filters2

import filterapi.FilterService
import mn.t_2

class CitiesFilterRepository(
    private val filtersCitiesService: FilterService,
    private val mapper: CitiesFilterMapper
) {

    /**
     * The query string is passed to getCities unchanged.
     */
    fun fetchCities(query: String): t_2<CitiesFilters> =
        filtersCitiesService.getCities(query)
            .s(jo.a_2.b())
            .k(mapper::map)

}
