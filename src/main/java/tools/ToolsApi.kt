/*
 * Declares a form-encoded POST to a caller-supplied URL with a completed field defaulting to 1.
 */
package tools

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface ToolsApi {
    @FormUrlEncoded
    @POST
    fun linksLayerShowed(@Url url: String, @Field("completed") completed: Int = 1): Single<Response<Void>>
}
