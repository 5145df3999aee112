/*
 * Fetches the tools/main guest list card as a PrileTro wrapped in a PojoResponse.
 */
package api

import com.bravatec.android.lib.base.classes.PojoResponse
import guestlist.PrileTro
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface GuestListCardService {
    @GET("tools/main/guestList")
    fun getCard(): Single<PojoResponse<PrileTro>>
}
