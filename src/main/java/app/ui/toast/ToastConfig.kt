/*
 * Holds what one toast needs: its type, colour and icon resources, text, width, gravity and an
 * optional action.
 */
package app.ui.toast

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * By default the toast is not full width, is not placed at the top and has no action.
 */
data class ToastConfig(
    val type: ToastType,
    @ColorRes val backgroundColor: Int,
    @ColorRes val contentColor: Int,
    @DrawableRes val iconResId: Int,
    val message: String,
    val fullWidth: Boolean = false,
    val action: (() -> Unit)? = null,
    val isGravityTop: Boolean = false,
)
