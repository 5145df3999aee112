package app.tools.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One planning tool of the tools sheet: its icon, its title, and the page it opens for a logged-in
 * user (authLink) or a guest (unauthLink).
 */
class Tool(
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    val authLink: String,
    val unauthLink: String,
    val toolTag: String? = null
)
