package resources

/** Style resource ids read by this holder's users. */
object StyleIds {
    @JvmField val dialogAnimation = R.style.dialogAnimation
    @JvmField val firstStartAnimation = R.style.firstStartAnimation
    @JvmField val fullScreenDialog = R.style.fullScreenDialog
}
