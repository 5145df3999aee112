package tracking.data

import mn.Single

import ot0.Response

import st0.Field
import st0.FormUrlEncoded
import st0.POST

internal interface TrackingApi {

    /**
     * The whole input goes as one JSON string in the form field trackings.
     */
    @FormUrlEncoded
    @POST("trace/internalTracking.php")
    fun postTrackings(
        @Field("trackings") trackingsJson: String
    ): Single<Response<Void>>
}
