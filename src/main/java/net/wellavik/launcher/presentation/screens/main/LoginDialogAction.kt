/*
 * Opens the auth screen from the menu zone. Success, cancel and dialog dismissal each end the
 * login delegate's flow.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.DialogInterface
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone

class LoginDialogAction(private val activity: MainActivity) : Function1<Boolean?, Unit> {
    override fun invoke(isLogin: Boolean?) {
        activity.showAuthScreen(
            LoginSuccessAction(activity),
            LoginCancelAction(activity),
            { dialogInterface: DialogInterface ->
                activity.getLoginDelegate().onFinished()
            },
            true,
            OriginZone.MENU
        )
    }
}
