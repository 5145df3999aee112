package launcherresources

/** Dimension resource ids read by this holder's users. */
object Dimens {
    @JvmField val itemSpacing = R.dimen.itemSpacing
}
