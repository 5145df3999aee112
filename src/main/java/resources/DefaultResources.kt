/*
 * Holds drawable ids for navigation, closing, password visibility and toasts.
 */
package resources

/** Drawable resource ids read by this holder's users. */
object DefaultResources {
    @JvmField val backIcon = R.drawable.back_icon
    @JvmField val closeIcon = R.drawable.close_icon
    @JvmField val navigationIcon = R.drawable.navigation_icon
    /**
     * The hidden and visible password icons are swapped as the field's visibility toggles.
     */
    @JvmField val passwordHiddenIcon = R.drawable.password_hidden_icon
    @JvmField val passwordVisibleIcon = R.drawable.password_visible_icon
    @JvmField val toastIcon = R.drawable.toast_icon
}
