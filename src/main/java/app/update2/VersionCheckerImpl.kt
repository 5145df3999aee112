/*
 * Implements VersionChecker by passing the current version string straight to AppUpdateManager and
 * returning its answer.
 */
package app.update2

import app.version.AppUpdateManager

class VersionCheckerImpl(private val updateAppLayerRepository: AppUpdateManager) : VersionChecker {

    override fun isUpdateRequired(currentVersion: String): Boolean =
        updateAppLayerRepository.isUpdateRequired(currentVersion)

}
