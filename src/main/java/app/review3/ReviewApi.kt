/*
 * Declares the form-encoded review POST; its response has no body, so only the status carries
 * meaning.
 */
package app.review3

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface ReviewApi {

    @FormUrlEncoded
    @POST("android/review")
    fun postReview(
        @FieldMap fields: Map<String, @JvmSuppressWildcards Any?>,
    ): Single<Response<Void>>
}
