/*
 * Returns whether the activity reports a dialog as showing, checked on each call.
 */
package net.wellavik.launcher.presentation.screens.main

class IsDialogShowingGetter(private val activity: MainActivity) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return activity.isDialogShowing()
    }
}
