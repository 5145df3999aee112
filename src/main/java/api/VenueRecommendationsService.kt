package api

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.SearchedVendorData
import retrofit2.http.GET
import retrofit2.http.Query

interface VenueRecommendationsService {
    /** The recommended vendors card; without a category, the first category's vendors. */
    @GET("tools/main/venueRecommendations")
    fun getCard(@Query("thumbId") thumbId: String? = null, @Query("categoryId") categoryId: String? = null): Single<SearchedVendorData>
}
