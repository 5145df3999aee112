/*
 * Holds colour ids for avatars, menus, snackbars, toasts and text. Several names differ only in
 * case style, such as snackbarBackground and snackbar_background or snackbarText and
 * snackbar_text. These are distinct resources, so the exact name must be used.
 */
package resources

/** Colour resource ids read by this holder's users. */
object ColorRes {
    @JvmField val defaultAvatarBackground = R.color.defaultAvatarBackground
    @JvmField val error = R.color.error
    @JvmField val gray = R.color.gray
    @JvmField val hint = R.color.hint
    /**
     * The enabled and disabled menu item colours are chosen by the item's state.
     */
    @JvmField val menu_item_disabled = R.color.menu_item_disabled
    @JvmField val menu_item_enabled = R.color.menu_item_enabled
    @JvmField val progressTint = R.color.progressTint
    @JvmField val snackbarBackground = R.color.snackbarBackground
    @JvmField val snackbarText = R.color.snackbarText
    @JvmField val snackbar_action_text = R.color.snackbar_action_text
    @JvmField val snackbar_background = R.color.snackbar_background
    @JvmField val snackbar_text = R.color.snackbar_text
    @JvmField val snackbar_text_background = R.color.snackbar_text_background
    @JvmField val text = R.color.text
    /**
     * toastBackground, toastContent and toastIcon colour the toast's parts.
     */
    @JvmField val toastBackground = R.color.toastBackground
    @JvmField val toastContent = R.color.toastContent
    @JvmField val toastIcon = R.color.toastIcon
}
