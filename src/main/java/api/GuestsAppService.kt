/*
 * Fetches the guests-app card with an Int refresh query. The body is read straight into
 * GuestsAppData rather than a PojoResponse.
 */
package api

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface GuestsAppService {
    @GET("tools/main/guestsApp")
    fun getCard(@Query("refresh") refresh: Int): Single<GuestsAppData>
}

/** The guests-app card as served, under "response". */
data class GuestsAppData(val response: Response?) {
    /**
     * Every field is nullable, so readers must handle any part of the card being absent.
     */
    data class Response(
        val title: String?,
        val subtitle: String?,
        val button: Link?,
        val image: Image?,
        val photos: List<Photo>?,
        val trackingParams: Map<String, Any>?
    )

    data class Link(val title: String?, val url: String?)
    data class Image(val original: String?, val retina: String?)
    data class Photo(val id: String?, val url: String?)
}
