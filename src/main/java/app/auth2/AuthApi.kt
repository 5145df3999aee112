/*
 * Declares the Retrofit endpoints for sign-in, email and sign-up validation, and sign-up. Each
 * returns one raw Response in a Single, so callers check the HTTP status themselves. The
 * form-encoded calls take loose field maps, while sign-up sends multipart parts.
 */
package app.auth2

import okhttp3.MultipartBody
import okhttp3.RequestBody
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface AuthApi {

    /**
     * JvmSuppressWildcards keeps the map's value type as plain Any on the JVM, so Retrofit can
     * read the parameter type.
     */
    @FormUrlEncoded
    @POST("auth/signin")
    fun signIn(@FieldMap fields: Map<String, @JvmSuppressWildcards Any?>): Single<Response<RemoteAuthResponse>>

    /**
     * Sends the address as the form field mail.
     */
    @FormUrlEncoded
    @POST("auth/email/validate")
    fun validateEmail(@Field("mail") email: String): Single<Response<RemoteResponse>>

    @FormUrlEncoded
    @POST("auth/signup/validate")
    fun validateSignup(@FieldMap fields: Map<String, @JvmSuppressWildcards Any?>): Single<Response<RemoteResponse>>

    /**
     * Sent as multipart because it carries a file; the avatar part is left out when there is none.
     */
    @Multipart
    @POST("auth/signup")
    fun signUp(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part avatarFile: MultipartBody.Part?,
    ): Single<Response<RemoteAuthResponse>>
}
