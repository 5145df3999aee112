/*
 * Running this action only calls reset on the injected AppUpdateManager.
 */
package app.update3

import app.version.AppUpdateManager

class AppUpdateActionImpl(
    private val updateAppLayerRepository: AppUpdateManager
) : AppUpdateAction {
    override fun invoke() {
        updateAppLayerRepository.reset()
    }
}
