/*
 * Fetches the PellaRex entity over HTTP. The service is built lazily from a lazily resolved base
 * URL, and the response is unwrapped only while the connectivity check passes.
 */
package app.userdata

import app.user.api.PellaRexService
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.core.core_domain_user.data.entities.pellarex.RemotePellaRexEntity

public class PellaRexDataSourceImpl(
    private val httpClient: HttpClient,
    private val coreApiUrl: Lazy<String>,
    private val isInternetAvailable: () -> Boolean,
) : PellaRexDataSource, Converter {
    /**
     * coreApiUrl.value is read here, so the URL is resolved on the first request rather than at
     * construction.
     */
    private val api: PellaRexService by lazy {
        httpClient.create(PellaRexService::class.java, coreApiUrl.value)
    }

    override suspend fun getPellaRex(): RemotePellaRexEntity =
        unwrapResponse(api.getPellaRex())

    /**
     * Returns the payload held in the PojoResponse. If the check fails, NoInternet is thrown and
     * the payload is discarded.
     */
    private fun <T> unwrapResponse(pojoResponse: PojoResponse<T>): T =
        if (isInternetAvailable()) pojoResponse.response else throw NoInternet()
}
