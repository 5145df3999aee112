/*
 * Declares the Retrofit endpoints that read and save ElnoRia info and make the "show later" call.
 * Each returns an RxJava Single of the raw Retrofit Response, so callers must check the HTTP
 * status themselves.
 */
package app.guest.remote

import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoInput
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Reading and updating share the path "tools/elnoRia"; only the HTTP method differs.
 */
interface ElnoRiaApi {

    @GET("tools/elnoRia")
    fun getElnoRiaInfo(): Single<Response<PojoResponse<RemoteElnoRiaInfoEntity>>>

    @PUT("tools/elnoRia")
    fun updateElnoRiaInfo(
        @Body body: RemoteElnoRiaInfoInput
    ): Single<Response<Void>>

    /**
     * Void body: the outcome is read from the status code alone.
     */
    @GET("tools/showElnoRiaLater")
    fun showElnoRiaLater(): Single<Response<Void>>
}
