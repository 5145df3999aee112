/*
 * A DialogFragment that implements ToolbarHost by forwarding toolbar setup, title changes and
 * AppBar height refresh to ToolbarHost.ToolbarHelper, passing itself as the host. Subclasses must
 * still provide shouldExpandAppBar and getAppBarLayout, which the helper uses to find the tagged
 * toolbar views. The dialog theme is set in onCreate, and the window animation is chosen in
 * onStart.
 */
package app.toolbar

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.appbar.MaterialToolbar
import resources.SelectorStyles

/**
 * Base class for DialogFragments that have an AppBar and Toolbar.
 *
 * @param enableVerticalAppearance Flag to decide if the screen will appear with vertical
 *         animation (instead of the default one)
 */
abstract class ToolbarDialogFragment @JvmOverloads constructor(
    val enableVerticalAppearance: Boolean = false,
) : DialogFragment(), ToolbarHost {

    /**
     * Forwards every argument unchanged. Defaults for omitted arguments come from the ToolbarHost
     * declaration.
     */
    @SuppressLint("RestrictedApi")
    override fun setupToolbar(
        toolbar: MaterialToolbar,
        title: String?,
        onBackClick: (() -> Unit)?,
        backContentDescription: Int?,
        onClick: (() -> Unit)?,
        showBackButton: Boolean,
        showXAsBackButton: Boolean,
    ) = ToolbarHost.ToolbarHelper.setupToolbar(
        this, toolbar, title, onBackClick, backContentDescription, onClick, showBackButton, showXAsBackButton
    )

    /**
     * The helper posts the height recalculation on the toolbar, so it runs later on the UI thread
     * rather than immediately. Nothing happens if no view tagged "toolbar" is found.
     */
    @SuppressLint("RestrictedApi")
    override fun refreshAppBarHeight() = ToolbarHost.ToolbarHelper.postAppBarHeightUpdate(this)

    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(title: String?) = ToolbarHost.ToolbarHelper.setTitle(this, title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, for the theme to take effect.
        setStyle(STYLE_NORMAL, SelectorStyles.dialogTheme)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog does. The null-checked calls skip the animation
        // when there is no dialog or window.
        dialog?.window?.setWindowAnimations(
            if (enableVerticalAppearance) SelectorStyles.verticalWindowAnimation else SelectorStyles.defaultWindowAnimation
        )
    }
}
