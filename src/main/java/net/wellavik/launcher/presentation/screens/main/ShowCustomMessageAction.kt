/*
 * Shows a content sheet, tagged with its class name, whose action closes the sheet and posts the
 * custom toast.
 */
package net.wellavik.launcher.presentation.screens.main

import app.ui.sheet.ContentSheetFragment

class ShowCustomMessageAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        ContentSheetFragment.newInstance(
            CustomMessageAction(activity)
        ).show(activity.getSupportFragmentManager(), ContentSheetFragment::class.java.getName())
    }
}
