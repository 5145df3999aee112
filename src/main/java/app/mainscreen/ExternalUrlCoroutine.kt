/*
 * Chooses how an outgoing link is opened and sends that action on the navigation channel.
 */
package app.mainscreen

import app.launcher.LauncherAction
import java.net.URL

fun MainViewModelImpl.externalUrlCoroutine(currentUrl: URL, url: URL?, rawUrl: String) {
    val channel = observeNavigation()
    val action = when {
        // A parsed link with the same path as the current page opens externally; for example,
        // current /help and link /help?x=1 both have path /help, because the query is not part of
        // the path.
        currentUrl.path == url?.path -> LauncherAction.OpenWithExternalActivity(url?.toString() ?: rawUrl)
        // Any other parsed link is sent as an intent, and a null url falls through to opening the
        // raw string.
        url != null -> LauncherAction.SendIntentUrl(url.toString())
        else -> LauncherAction.OpenWithExternalActivity(rawUrl)
    }
    channel forwardNavigation action
}
