/*
 * Declares a single callback that passes an app version string on.
 */
package app.review

interface AppVersionSender {
    fun sendAppVersion(appVersion: String)
}
