/*
 * Parses a JSON snackbar configuration and passes its text, URL, resolved type and
 * costumedSnackBar value to the activity to show.
 */
package net.wellavik.launcher.presentation.screens.main

import net.wellavik.planner.ui.views.snackbar.SnackBarConfig
import snackbar.SnackBar

class SnackBarConfigHandler(private val activity: MainActivity) : (String) -> Unit {

    override fun invoke(jsonSnackBarConfig: String) {
        val snackBarConfig = activity.convertFromJsonRaw(jsonSnackBarConfig, SnackBarConfig::class) as SnackBarConfig
        val (text, url, typeName, costumedSnackBar) = snackBarConfig
        // When fromName yields null, the DEFAULT type is used.
        val type = SnackBar.SnackBarType.fromName(typeName) ?: SnackBar.SnackBarType.DEFAULT
        activity.showConfiguredSnackBar(text, url, type, costumedSnackBar)
    }

}
