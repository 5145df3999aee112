package app.update4

import app.version.AppUpdateManager

/**
 * Starts the data layer of the app update flow.
 */
class UpdateAppLayerAction(
    private val updateAppLayerRepository: AppUpdateManager,
): UpdateAction {

    /**
     * Every call runs start() again; nothing here skips repeated starts.
     */
    override fun invoke() {
        updateAppLayerRepository.start()
    }

}
