/*
 * Declares a start-stop-reset controlled checker that judges a version string as needing a
 * required or recommended update.
 */
package app.version

public interface AppUpdateManager {

    public fun start()

    public fun stop()

    public fun isUpdateRequired(currentVersion: String): Boolean

    public fun isUpdateRecommended(currentVersion: String): Boolean

    public fun reset()
}
