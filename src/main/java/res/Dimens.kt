package res

/** Dimension resource ids read by this holder's users. */
object Dimens {
    @JvmField val actionBarHeight = R.dimen.actionBarHeight
    @JvmField val heightOffset = R.dimen.heightOffset
}
