/*
 * Sends a HEAD request and returns the Location header, made absolute by WebUtils, as a URL. It
 * returns null when the status is 400 or above, the header is missing or empty, or anything
 * throws.
 */
package net.wellavik.launcher.utils

import com.bravatec.android.lib.http_client.client.HttpClient
import java.net.HttpURLConnection
import java.net.URL

class UrlManagerImpl(
    private val httpClient: HttpClient,
    private val webUtils: WebUtils
) : UrlManager {

    override suspend fun resolveRedirect(url: URL): URL? {
        return try {
            httpClient.head(url.toString()).run {
                // Any status below 400 is accepted, including 2xx responses, which give null when
                // they have no Location header.
                if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                    val location = webUtils.toAbsoluteUrl(headers["Location"])

                    // A malformed location makes the URL constructor throw, and the outer catch
                    // turns that into null.
                    if (location.isNullOrEmpty()) null else URL(location)
                } else {
                    null
                }
            }
        } catch (e: Throwable) {
            null
        }
    }
}
