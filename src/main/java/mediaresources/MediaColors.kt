package mediaresources

/** Colour resource ids read by this holder's users. */
object MediaColors {
    @JvmField val toolbar = R.color.toolbar
}
