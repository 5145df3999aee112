/*
 * Fetches the tools/main websites card as bare WebsitesData, without a wrapper.
 */
package api

import app.websites.model.WebsitesData
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface WebsitesService {
    @GET("tools/main/websites")
    fun getCard(): Single<WebsitesData>
}
