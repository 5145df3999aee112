/*
 * Fetches the tools/main shop card as bare ShopData, without a wrapper.
 */
package api

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.ShopData
import retrofit2.http.GET

interface ShopService {
    @GET("tools/main/shop")
    fun getCard(): Single<ShopData>
}
