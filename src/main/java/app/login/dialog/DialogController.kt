/*
 * Contract for showing, dismissing and querying a login dialog; show takes success, failure and
 * cancel callbacks.
 */
package app.login.dialog

import android.content.DialogInterface

interface DialogController {

    fun dismiss()
    fun show(
        onUserHasLoggedListener: (() -> Unit),
        onLoginFailed: (() -> Unit)?,
        listener: DialogInterface.OnCancelListener?,
        closable: Boolean
    )

    fun isShowing(): Boolean
}
