/*
 * Implements DialogController by building a fresh LoginDialog on every show call, passing in the
 * constructor dependencies and the caller's callbacks. Only the most recently created dialog is
 * kept in the dialog field, so dismiss and isShowing act on that one; before any show they do
 * nothing and report false. show sets the keyboard resize mode, builds the dialog, attaches the
 * cancel listener and then displays it, in that order.
 */
package app.login.dialog

import android.content.DialogInterface
import app.input.SoftKeyboardHelper
import app.flags.FeatureFlags
import app.login2.LoginDialog
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import base.HostActivity
import net.wellavik.launcher.utils.WebUtils
import session.PageUrlStore
import session.UserSession
import web.CommonWebUtils
import config.server.ServerConfig

class LoginDialogController(
    private val activity: HostActivity,
    private val endpointsConfig: ServerConfig,
    private val networkManager: NetworkManager,
    private val userProvider: UserSession,
    private val flagSystemManager: FeatureFlags,
    private val urlsProvider: PageUrlStore,
    private val commonWebUtils: CommonWebUtils,
    private val webUtils: WebUtils,
    private val preferencesProvider: PreferencesProvider,
    private val keyboardUtils: SoftKeyboardHelper,
    private val onTrackNative: ((pageEvent: String) -> Unit)?,
    private val onShowPostSignupLayer: ((pageEvent: String) -> Unit)?,
) : DialogController {

    /**
     * Null until the first show; each show replaces it without dismissing the earlier instance.
     */
    private var dialog: LoginDialog? = null

    override fun dismiss() {
        dialog?.dismiss()
    }

    override fun show(
        onUserHasLoggedListener: (() -> Unit),
        onLoginFailed: (() -> Unit)?,
        listener: DialogInterface.OnCancelListener?,
        closable: Boolean
    ) {
        // Runs before the dialog is built, so the mode is applied before the dialog appears.
        keyboardUtils.setResizeMode(activity)
        // The closable flag is passed as openSignup, and onLoginFailed becomes the manual-close
        // listener.
        dialog = LoginDialog(
            activity = activity,
            onUserHasLoggedListener = onUserHasLoggedListener,
            onLoginDialogManuallyClosedListener = onLoginFailed,
            openSignup = closable,
            endpointsConfig = endpointsConfig,
            networkManager = networkManager,
            userProvider = userProvider,
            urlsProvider = urlsProvider,
            flagSystemManager = flagSystemManager,
            commonWebUtils = commonWebUtils,
            webUtils = webUtils,
            preferencesProvider = preferencesProvider,
            keyboardUtils = keyboardUtils,
            onTrackNative = onTrackNative,
            onShowPostSignupLayer = onShowPostSignupLayer

        )
        // Must come after construction because setCancelListener acts on the current dialog;
        // calling it earlier would attach to the previous instance or to nothing.
        setCancelListener(listener)

        dialog?.show()

    }

    override fun isShowing(): Boolean = dialog?.isShowing ?: false

    /**
     * Sets the cancel listener on the current dialog; with no dialog yet it does nothing, and
     * passing null clears it.
     */
    fun setCancelListener(listener: DialogInterface.OnCancelListener?) {
        dialog?.setOnCancelListener(listener)
    }
}
