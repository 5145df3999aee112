/*
 * Builds absolute web URLs and probes them with HEAD requests to decide where navigation goes.
 * Relative paths get the configured web base URL, and paths matching a resource pattern skip the
 * request. checkUrlHeadResponse passes either a Location target or a URI with the mobile host
 * swapped for the web host to its callbacks. The other methods post a flag pair and push the
 * connection type into web views.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.toast.Event
import web.CommonWebUtils
import base.ConnectionErrorScreen
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpClient
import config.server.ServerConfig
import resources.StringResources
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import events.SharedEvents
import logging.Logger

class WebUtilsImpl(
    private var httpClient: HttpClient,
    private val endpointsConfig: ServerConfig,
    private val sharedEvents: SharedEvents,
    private val commonWebUtils: CommonWebUtils,
    private val networkManager: NetworkManager
) : WebUtils {
    /**
     * Only non-empty strings lacking "://" count as relative, so "/help" becomes the web base URL
     * plus "/help"; null, empty and absolute strings come back unchanged.
     */
    override fun toAbsoluteUrl(urlString: String?): String? {
        if (!urlString.isNullOrEmpty()) {
            if (!urlString.contains("://")) {
                return "${endpointsConfig.webBaseUrl()}$urlString"
            }
        }
        return urlString
    }

    override suspend fun resolveUrl(context: Context, urlString: String?): String? {
        val top = urlString ?: return ""
        return try {
            val url = toAbsoluteUrl(top)

            // toUrl throws for strings that do not form a URL, and the catch below turns that,
            // like any request failure, into an empty string.
            if (!isExcludedPath(context, toUrl(url))) {
                val response = httpClient.head(url ?: "")
                // A missing Location header passes null on, so the result is null rather than
                // empty; relative targets are made absolute.
                response.headers["Location"].let {
                    toAbsoluteUrl(it)
                }
            } else {
                ""
            }
        } catch (e: Throwable) {
            Logger.forTag("LogUsersAndroid").log("Exception resolving URL")
            ""
        }
    }

    override fun checkUrlHeadResponse(
        activity: Activity,
        urlString: String,
        onHandleHeadUrl: (url: String?) -> Unit,
        startActionView: (uri: Uri) -> Unit
    ) {
        val url = toAbsoluteUrl(urlString)

        // toUrl runs on the caller's thread, outside the coroutine's try, so a malformed URL
        // throws to the caller and opens nothing.
        if (!isExcludedPath(activity, toUrl(url))) {
            // The HEAD request runs on the IO dispatcher; every callback it triggers is switched
            // back to Main.
            val ioScope = CoroutineScope(Dispatchers.IO)
            ioScope.launch {
                try {
                    val response = httpClient.head(url ?: "")

                    if (response.isSuccessful) {
                        withContext(Dispatchers.Main) {
                            // Below 400 the Location header is followed, falling back to the
                            // probed URL itself; otherwise the page opens host-swapped.
                            if (response.responseCode < 400) {
                                handleHeadUrl(
                                    onHandleHeadUrl,
                                    response.headers["Location"],
                                    url
                                )
                            } else {
                                toAbsoluteUrl(urlString)?.let { absoluteUrl ->
                                    Uri.parse(
                                        absoluteUrl.replace(endpointsConfig.mobileHost(), endpointsConfig.webHost())
                                    ).let {
                                        startActionView(it)
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-successful response is acted on only when it is a redirect; other
                        // failures invoke no callback.
                        if (response.isRedirect) {
                            withContext(Dispatchers.Main) {
                                handleHeadUrl(
                                    onHandleHeadUrl,
                                    response.headers["Location"],
                                    url
                                )
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Any request failure opens the URL with the web host in place of the mobile
                    // host.
                    withContext(Dispatchers.Main) {
                        url?.let { absoluteUrl ->
                            Uri.parse(
                                absoluteUrl.replace(endpointsConfig.mobileHost(), endpointsConfig.webHost())
                            ).let {
                                startActionView(it)
                            }
                        }
                    }
                }
            }
        } else {
            // Excluded paths are never probed and open directly in host-swapped form.
            if (url != null) {
                Uri.parse(
                    url.replace(endpointsConfig.mobileHost(), endpointsConfig.webHost())
                ).let {
                    startActionView(it)
                }
            }
        }
    }

    @Throws(MalformedURLException::class)
    override fun toUrl(url: String?): URL {
        return URL(url)
    }

    override fun postFlags(
        hasPartnersTrackingEnabled: Boolean,
        isNewDashboard: Boolean
    ) {
        // The pair is ordered as partners tracking first, new dashboard second, and observers
        // receive it in that order.
        sharedEvents.flags().postValue(Event(Pair(hasPartnersTrackingEnabled, isNewDashboard)))
    }

    override fun applyConnectionType(items: List<ConnectionErrorScreen>) {
        // Screens whose web view is null are skipped, and the connection type is read afresh for
        // each screen.
        items.forEach { connectionErrorScreen ->
            connectionErrorScreen.getWebView()?.let {
                commonWebUtils.applyConnectionType(
                    it,
                    networkManager.getConnectionType()
                )
            }
        }
    }

    fun isExcludedPath(context: Context, url: URL): Boolean {
        // The pattern is compiled on every call, and matches() needs the whole path to match, so
        // "/logout" excludes "/logout" but not "/logout/confirm"; the query is never examined.
        val excludedPattern = Pattern.compile(context.getString(StringResources.excludedPathPattern))
        return excludedPattern.matcher(url.path).matches()
    }

    // Passes the absolute form of the given url, or the fallback when that is null or empty
    private fun handleHeadUrl(
        onHandleHeadUrl: (url: String?) -> Unit,
        url: String?,
        fallbackUrl: String?
    ) {
        // A relative Location such as "/home" reaches the callback prefixed with the web base URL.
        val absoluteUrl = toAbsoluteUrl(url)?.takeIf { it.isNotEmpty() }
        onHandleHeadUrl(absoluteUrl ?: fallbackUrl)
    }
}
