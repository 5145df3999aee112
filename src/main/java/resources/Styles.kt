package resources

/** Style resource ids read by this holder's users. */
object Styles {
    @JvmField val dialogAnimation = R.style.dialogAnimation
    @JvmField val filterButton = R.style.filterButton
}
