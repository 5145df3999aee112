package app.resources

/** Dimension resource ids read by this holder's users. */
object Dimens {
    @JvmField val searchDropDownBottomInset = R.dimen.searchDropDownBottomInset
    @JvmField val searchDropDownInset = R.dimen.searchDropDownInset
    @JvmField val searchHeaderHeight = R.dimen.searchHeaderHeight
    @JvmField val searchHeaderOverlap = R.dimen.searchHeaderOverlap
}
