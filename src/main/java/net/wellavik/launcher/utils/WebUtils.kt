/*
 * Declares the URL helper contract that WebUtilsImpl fulfils: absolute URLs, HEAD-based redirect
 * resolution, URL parsing, flag posting and applying the connection type to error screens.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import base.ConnectionErrorScreen
import java.net.MalformedURLException
import java.net.URL

interface WebUtils {
    fun toAbsoluteUrl(urlString: String?): String?

    suspend fun resolveUrl(
        context: Context,
        urlString: String?
    ): String?

    fun checkUrlHeadResponse(
        activity: Activity,
        urlString: String,
        onHandleHeadUrl: (url: String?) -> Unit,
        startActionView: (uri: Uri) -> Unit
    )

    @Throws(MalformedURLException::class)
    fun toUrl(url: String?): URL

    fun postFlags(
        hasPartnersTrackingEnabled: Boolean,
        isNewDashboard: Boolean
    )

    fun applyConnectionType(items: List<ConnectionErrorScreen>)
}
