package resources

/** Dimension resource ids read by this holder's users. */
object DimenRes {
    @JvmField val toolbarCollapsedHeight = R.dimen.toolbarCollapsedHeight
    @JvmField val toolbarTitleLineHeight = R.dimen.toolbarTitleLineHeight
}
