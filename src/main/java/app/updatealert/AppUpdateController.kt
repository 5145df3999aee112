/*
 * Version checks and click records that AppUpdateAlert drives through its controller.
 */
package app.updatealert

interface AppUpdateController {
    fun isNewAppUpdate(appVersion: String): Boolean

    fun hasToShowAppLayer(appVersion: String): Boolean

    fun markUpdateClicked()

    fun markCloseClicked()

    fun resetUpdateAppButton(appVersion: String)
}
