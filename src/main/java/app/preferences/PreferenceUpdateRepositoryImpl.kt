/*
 * Adapts UpdateAppRepository to AppUpdateManager by forwarding each call. start resets the clicked
 * flags, stop marks the update as clicked and reset marks close as clicked. The two checks return
 * that repository's answers for the given current version.
 */
package app.preferences

import app.update.UpdateAppRepository
import app.version.AppUpdateManager

internal class PreferenceUpdateRepositoryImpl(
    private val preferenceUpdateAppLayerDS: UpdateAppRepository,
) : AppUpdateManager {
    override fun start() {
        preferenceUpdateAppLayerDS.resetClickedFlags()
    }

    override fun stop() {
        preferenceUpdateAppLayerDS.markUpdateClicked()
    }

    override fun isUpdateRequired(currentVersion: String): Boolean {
        return preferenceUpdateAppLayerDS.isInRecommendedVersion(currentVersion)
    }

    override fun isUpdateRecommended(currentVersion: String): Boolean {
        return preferenceUpdateAppLayerDS.shouldShowUpdateAppLayer(currentVersion)
    }

    override fun reset() {
        preferenceUpdateAppLayerDS.markCloseClicked()
    }
}
