/*
 * Implements AppUpdateController by forwarding each call to one injected use case and keeps no
 * state of its own. Disposer behaviour comes from RxViewModelDelegate.
 * AppUpdateAlert.checkForUpdate calls these methods in order: new-version check, optional reset,
 * then the show check.
 */
package app.updatealert

import androidx.lifecycle.ViewModel
import app.review7.ReviewPromptPolicy
import app.update.action.UpdateAction
import app.update3.AppUpdateAction
import app.update2.VersionChecker
import appUpdate.UpdateChecker
import app.rx.Disposer
import app.rx.RxViewModelDelegate

class AppUpdateViewModel(
    private val isNewAppUpdateUC: ReviewPromptPolicy,
    private val hasToShowAppLayerUC: UpdateChecker,
    private val markUpdateClickedOnUpdateAppAlertUC: UpdateAction,
    private val markCloseClickedOnUpdateAppAlertUC: AppUpdateAction,
    private val isAppInRecommendedVersionUC: VersionChecker,
    private val resetUpdateAppButtonInteractionsUC: app.update4.UpdateAction
) : ViewModel(), AppUpdateController, Disposer by RxViewModelDelegate() {

    override fun isNewAppUpdate(appVersion: String): Boolean {
        return isNewAppUpdateUC.shouldRequestReview(appVersion)
    }

    override fun hasToShowAppLayer(appVersion: String): Boolean {
        // The checker is called as a function, taking the version and returning the show decision.
        return hasToShowAppLayerUC(appVersion)
    }

    override fun markUpdateClicked() {
        markUpdateClickedOnUpdateAppAlertUC()
    }

    override fun markCloseClicked() {
        markCloseClickedOnUpdateAppAlertUC()
    }

    override fun resetUpdateAppButton(appVersion: String) {
        // Interactions reset only when the version still requires an update. Otherwise earlier
        // click records are kept.
        if (isAppInRecommendedVersionUC.isUpdateRequired(appVersion)) {
            resetUpdateAppButtonInteractionsUC()
        }
    }
}
