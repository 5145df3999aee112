/*
 * Declares the Retrofit call that requests password recovery, posting the email as the form field
 * mail and returning the raw Response.
 */
package app.auth2

import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PasswordApi {
    @FormUrlEncoded
    @POST("users/password/recover")
    fun recoverPassword(@Field("mail") email: String): Single<Response<RemoteResponse>>
}
