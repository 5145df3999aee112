package resources

/** Style resource ids read by this holder's users. */
object StyleRes {
    @JvmField val dialogStyle = R.style.dialogStyle
}
