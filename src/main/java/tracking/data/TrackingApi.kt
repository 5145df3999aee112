/*
 * Declares the Retrofit endpoint that posts a form-encoded JSON string of trackings and returns
 * the raw response with no body.
 */
package tracking.data

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface TrackingApi {

    @FormUrlEncoded
    @POST("trace/internalTracking.php")
    fun postTrackings(
        @Field("trackings") trackingsJson: String
    ): Single<Response<Void>>
}
