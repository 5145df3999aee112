package deeplink2

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.preferences.providers.PreferencesProvider

/**
 * Handles [Uri]'s that open app's deep links.
 */
interface DeepLinkHandler {

    /**
     * [PreferencesProvider] to get access to the stored deferred deep link.
     */
    fun getPreferences(): PreferencesProvider

    /**
     * Process the deferred deep link stored in the preferences.
     * The stored deep link is deleted once it is consumed.
     */
    fun handleDeferredDeepLink(
        onValidDeepLink: (deepLink: String, uri: Uri) -> Unit,
        onNoDDLManagementNeeded: () -> Unit
    ) {
        // A null value and an empty string are handled the same way, and in both cases the stored
        // link is kept.
        with(getPreferences()) {
            val deferredDeepLinkUrl = getString(
                name = "google.analytics.deferred.deeplink.prefs", key = "deeplink"
            )

            deferredDeepLinkUrl?.let {
                if (it.isNotEmpty()) {
                    // The link is removed before the callback runs, so a later call finds nothing
                    // and the link is consumed at most once.
                    remove(preferencesName = "google.analytics.deferred.deeplink.prefs", key = "deeplink")
                    onValidDeepLink(it, Uri.parse(it).toHttpsUri())
                } else {
                    onNoDDLManagementNeeded()
                }
            } ?: onNoDDLManagementNeeded()
        }
    }

    /**
     * Start the activity for the given deep link.
     */
    fun Context.startDeepLinkActivity(
        destinationActivity: Class<out Activity>,
        data: Uri,
        finishCurrent: Boolean
    ) = startActivity(destinationActivity = destinationActivity, uri = data)
        .also { if (finishCurrent) (this as? Activity)?.finish() }

    /**
     * Replace any deep link scheme for HTTPS.
     */
    private fun Uri.toHttpsUri(): Uri {
        val parsedUri = scheme?.let {
            when {
                it == "https" -> this
                // This adds only "https" in front of the full string, so the original ":" is kept.
                it.isEmpty() -> Uri.parse("https" + this)
                else -> Uri.parse(toString().replaceFirst(it, "https"))
            }
        }
        return parsedUri ?: Uri.parse("https://$this")
    }
}
