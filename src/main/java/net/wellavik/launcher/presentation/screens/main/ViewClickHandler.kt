/*
 * Adapts a toolbar action to a view click. The clicked view is ignored, and the action's onClick
 * function runs.
 */
package net.wellavik.launcher.presentation.screens.main

import android.view.View
import ui.action.ToolbarAction

internal class ViewClickHandler(private val action: ToolbarAction) : Function1<View, Unit> {
    override fun invoke(view: View) {
        with(action) {
            getOnClick()()
        }
    }
}
