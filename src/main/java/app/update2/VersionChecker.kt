/*
 * Contract for deciding, from a version string, whether an app update is required.
 */
package app.update2

interface VersionChecker {

    fun isUpdateRequired(currentVersion: String): Boolean

}
