package uiresources

/** Colour resource ids read by this holder's users. */
object ColorRes {
    @JvmField val defaultForeground = R.color.defaultForeground
}
