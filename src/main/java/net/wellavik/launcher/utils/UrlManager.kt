/*
 * Finds where a URL redirects to, or null when there is no target.
 */
package net.wellavik.launcher.utils

import java.net.URL

interface UrlManager {
    suspend fun resolveRedirect(url: URL): URL?
}
