/*
 * Single Retrofit call that fetches the PellaRex entity wrapped in the library's PojoResponse.
 */
package app.user.api

import com.bravatec.android.lib.base.classes.PojoResponse
import net.wellavik.core.core_domain_user.data.entities.pellarex.RemotePellaRexEntity
import retrofit2.http.GET

interface PellaRexService {

    @GET("tools/main/pellaRex")
    suspend fun getPellaRex(): PojoResponse<RemotePellaRexEntity>
}
