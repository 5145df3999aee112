/*
 * Declares the contract for the launcher's main screen host: the collaborators it exposes and the
 * actions callers can trigger for tabs, loading state, snack bars and authentication.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.DialogInterface
import com.google.android.material.tabs.TabLayout
import base.HostActivity
import app.ui.launcher.LauncherViewModel
import app.mainscreen.MainScreenView
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import pusher.PusherDialog
import snackbar.SnackBar.SnackBarStyle

interface MainScreen {
    val navigator: MainScreenView
    val viewModel: LauncherViewModel
    val tracker: PusherDialog
    val preferences: HostActivity
    val tabLayout: TabLayout
    fun showTab(index: Int)
    fun refreshContent()
    fun finishLoading()
    fun hideLoading()
    fun showLoading()
    fun isSessionActive(): Boolean
    /**
     * Only style must be given; title and message default to null and actionText to an empty
     * string.
     */
    fun showSnackBar(
        title: String? = null,
        message: String? = null,
        style: SnackBarStyle,
        actionText: String = ""
    )
    /**
     * doOnSuccess, cancelable and zone are required, while the error callback and cancel listener
     * default to null, so a caller may skip failure and cancel handling.
     */
    fun showAuthScreen(
        doOnSuccess: (() -> Unit),
        doOnError: (() -> Unit)? = null,
        onCancelListener: DialogInterface.OnCancelListener? = null,
        cancelable: Boolean,
        zone: OriginZone
    )
}
