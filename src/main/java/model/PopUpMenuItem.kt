package model

import androidx.annotation.DrawableRes

/**
 * One action of a pop-up menu: its icon, its label, what accessibility services announce for it and
 * what a tap runs.
 */
data class PopUpMenuItem(
    @DrawableRes val drawableRes: Int,
    val title: String,
    val contentActionDescription: String?,
    val onClick: () -> Unit
)
