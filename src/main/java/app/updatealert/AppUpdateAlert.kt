/*
 * Adds update-prompt behaviour to a screen that supplies a controller and a showUpdateAlert
 * implementation. checkForUpdate reads the app version, resets button state for a new version,
 * then asks whether to show the alert. showAlertDialog is a ready-made dialog whose buttons report
 * the user's choice back to the controller.
 */
package app.updatealert

import android.content.Context
import app.resources.BifEditResult
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.openPlayStore
import com.bravatec.android.lib.android.extensions.showAlertDialog

interface AppUpdateAlert {
    val controller: AppUpdateController

    fun showUpdateAlert(context: Context)

    fun checkForUpdate(context: Context) {
        val controller = this.controller
        val appVersion = context.getAppVersion()

        // The reset runs before hasToShowAppLayer, so the show check sees state that has already
        // been reset.
        if (controller.isNewAppUpdate(appVersion)) {
            controller.resetUpdateAppButton(appVersion)
        }

        if (controller.hasToShowAppLayer(appVersion)) {
            showUpdateAlert(context)
        }
    }

    fun showAlertDialog(context: Context) {
        val title = context.resources.getString(BifEditResult.updateAlertTitle)
        val message = context.resources.getString(BifEditResult.updateAlertMessage)
        // Opens the store first, records the click, then dismisses the dialog.
        val updateButton = AlertDialogButton(BifEditResult.updateAlertButton) { dialog, _ ->
            context.openPlayStore()
            controller.markUpdateClicked()
            dialog.dismiss()
        }
        // Records the close and dismisses without opening the store.
        val closeButton = AlertDialogButton(BifEditResult.close) { dialog, _ ->
            controller.markCloseClicked()
            dialog.dismiss()
        }

        context.showAlertDialog(
            titleString = title,
            messageString = message,
            positiveButton = updateButton,
            negativeButton = closeButton
        )
    }
}
