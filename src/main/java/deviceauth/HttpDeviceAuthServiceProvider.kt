/*
 * Supplies DeviceAuthApi by calling HttpClient.create with the configured apiUrl each time the
 * service is requested.
 */
package deviceauth

import com.bravatec.android.lib.http_client.client.HttpClient

class HttpDeviceAuthServiceProvider(
    private val httpClient: HttpClient,
    private val apiUrl: String
) : DeviceAuthServiceProvider {

    override fun getDeviceAuthService(): DeviceAuthApi {
        return httpClient.create(DeviceAuthApi::class.java, apiUrl)
    }
}
