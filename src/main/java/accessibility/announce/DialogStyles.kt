package accessibility.announce

/** Style resource ids read by this holder's users. */
object DialogStyles {
    @JvmField val ANIMATION_FIRST = R.style.firstStartAnimation
    @JvmField val ANIMATION_REOPEN = R.style.dialogAnimation
    @JvmField val THEME = R.style.VendorSearchDialogTheme
}
