package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import androidx.annotation.Keep

@Keep
sealed class Action {

    /** Keep for avoiding proguard */
    @Keep
    sealed class NativeAction : Action() {
        /** Keep for avoiding proguard */
        @Keep
        class OpenModal(val url: String) : NativeAction()

        /** Keep for avoiding proguard */
        @Keep
        class ShareContent(
            val text: String,
            val dialogTitle: String?,
            val subject: String?,
            val gaTrackClick: String?,
        ) : NativeAction()
    }

    /** Keep for avoiding proguard */
    @Keep
    class WebAction(val jsAction: String) : Action()
}
