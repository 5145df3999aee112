package resources

/** Style resource ids read by this holder's users. */
object SelectorStyles {
    @JvmField val DIALOG = R.style.SelectorDialog
    @JvmField val defaultWindowAnimation = R.style.defaultWindowAnimation
    @JvmField val dialogTheme = R.style.dialogTheme
    @JvmField val modalDialog = R.style.modalDialog
    @JvmField val verticalWindowAnimation = R.style.verticalWindowAnimation
}
