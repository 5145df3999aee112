/*
 * Fetches the tools/main shareRealWedding data as bare ShareData.
 */
package api

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import sharecard.ShareData

interface NetworkService {
    @GET("tools/main/shareRealWedding")
    fun fetchShareData(): Single<ShareData>
}
