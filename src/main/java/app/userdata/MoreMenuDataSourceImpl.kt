/*
 * Fetches the more-menu entity over HTTP. It refuses to return the entity when the connectivity
 * check fails. A response without a result becomes an Unexpected error whose message is built from
 * the response's error code and message.
 */
package app.userdata

import app.user.api.MoreMenuService
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.core.core_domain_user.data.entities.moremenu.RemoteMoreMenuEntity

public class MoreMenuDataSourceImpl(
    private val httpClient: HttpClient,
    private val baseUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : MoreMenuDataSource, Converter {
    /**
     * Built on first access, so the service is only created from the HTTP client when a menu is
     * first requested.
     */
    private val api: MoreMenuService by lazy {
        httpClient.create(MoreMenuService::class.java, baseUrl)
    }

    override suspend fun getMoreMenu(nativeHomeScreen: Boolean): RemoteMoreMenuEntity {
        // The service call runs first and the connectivity check runs after it returns. If the
        // check fails, the fetched value is dropped and NoInternet is thrown.
        val result = requireInternet(api.fetchMoreMenu(nativeHomeScreen = nativeHomeScreen.toInt))
        // If both the result and the error are null, the message reads "null: null", because
        // string templates print null as that word.
        return result.result ?: throw Unexpected(cause = Throwable(message = "${result.error?.code}: ${result.error?.message}"))
    }

    // Passes the value through only while a connection is available.
    private fun <T> requireInternet(value: T): T =
        if (isInternetAvailable()) value else throw NoInternet()
}
