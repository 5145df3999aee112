/*
 * Fetches the tools/main dresses card as a CardResult wrapped in a PojoResponse.
 */
package api

import com.bravatec.android.lib.base.classes.PojoResponse
import dressesmodel.CardResult
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface DressesService {
    @GET("tools/main/dresses")
    fun getCard(): Single<PojoResponse<CardResult>>
}
