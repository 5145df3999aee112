package app.resources

/** Dimension resource ids read by this holder's users. */
object DimenResources {
    @JvmField val cardElevation = R.dimen.cardElevation
    @JvmField val cardPadding = R.dimen.cardPadding
    @JvmField val cardRadius = R.dimen.cardRadius
    @JvmField val horizontalPadding = R.dimen.horizontalPadding
    @JvmField val uploadItemWidth = R.dimen.uploadItemWidth
}
