/*
 * Returns whether the activity is finishing, read again on each call.
 */
package net.wellavik.launcher.presentation.screens.main

class IsFinishingGetter(private val activity: MainActivity) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return activity.isFinishing
    }
}
