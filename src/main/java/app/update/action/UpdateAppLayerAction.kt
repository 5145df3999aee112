/*
 * Update action whose invoke() only calls stop() on the given update manager.
 */
package app.update.action

import app.version.AppUpdateManager

class UpdateAppLayerAction(
    private val updateAppLayerRepository: AppUpdateManager,
) : UpdateAction {

    override fun invoke() {
        updateAppLayerRepository.stop()
    }
}
