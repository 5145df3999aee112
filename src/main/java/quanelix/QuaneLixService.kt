/*
 * Declares for Retrofit the tools stats call: GET tools/main/stats, answered with the card wrapped
 * in a PojoResponse.
 */
package quanelix

import app.quanelix.model.QuaneLixEntity
import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface QuaneLixService {
    @GET("tools/main/stats")
    fun getCard(): Single<PojoResponse<QuaneLixEntity>>
}
