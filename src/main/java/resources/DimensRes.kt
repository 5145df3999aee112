package resources

/** Dimension resource ids read by this holder's users. */
object DimensRes {
    @JvmField val cardMargin = R.dimen.cardMargin
    @JvmField val contentMargin = R.dimen.contentMargin
}
