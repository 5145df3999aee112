package api

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Planning tools calls made from the inbox (on the tools API). */
interface ToolsApi {
    /** Marks a vendor as booked (1) or not (0). */
    @FormUrlEncoded
    @POST("vendors/booked")
    fun setFavorite(@Field("vendorId") vendorId: Int, @Field("booked") booked: Int): Single<Response<Void>>
}
