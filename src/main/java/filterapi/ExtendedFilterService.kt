package filterapi

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.vendors.FiltersExtendedData
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The filter groups of the expanded filters screen for a search; the selected values of the
 * multi-value filters travel as repeated keys, as in data.vendor.DirectoryService.searchWithFilters.
 */
interface ExtendedFilterService {

    @GET("directory/filters")
    fun getFilters(
        @Query("faqs[]") faqs: Iterable<String>?,
        @Query("dates[]") availability: Iterable<String>?,
        @Query("popularPriceRange[]") prices: Iterable<String>?,
        @Query("capacityRange[]") capacity: Iterable<String>?,
        @Query("attributes[]") diversity: Iterable<String>?,
        @QueryMap query: Map<String, String>
    ): Single<FiltersExtendedData>
}
