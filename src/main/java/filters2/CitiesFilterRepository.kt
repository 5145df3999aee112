/*
 * Fetches the cities that match a query string from the filter service on the IO scheduler and
 * maps the reply to CitiesFilters.
 */
package filters2

import filterapi.FilterService
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class CitiesFilterRepository(
    private val filtersCitiesService: FilterService,
    private val mapper: CitiesFilterMapper
) {

    fun fetchCities(query: String): Single<CitiesFilters> =
        filtersCitiesService.getCities(query)
            .subscribeOn(Schedulers.io())
            .map(mapper::map)

}
