/*
 * Answers the update check by passing the current version straight to the update manager's
 * recommendation query.
 */
package appUpdate

import app.version.AppUpdateManager

class UpdateCheckerImpl(
    private val updateAppLayerRepository: AppUpdateManager
) : UpdateChecker {

    override operator fun invoke(currentVersion: String): Boolean {
        return updateAppLayerRepository.isUpdateRecommended(currentVersion)
    }
}
