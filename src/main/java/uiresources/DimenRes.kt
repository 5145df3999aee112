package uiresources

/** Dimension resource ids read by this holder's users. */
object DimenRes {
    @JvmField val defaultDrawableMargin = R.dimen.defaultDrawableMargin
    @JvmField val defaultIconSize = R.dimen.defaultIconSize
    @JvmField val defaultTextSize = R.dimen.defaultTextSize
    @JvmField val textBackgroundPadding = R.dimen.textBackgroundPadding
}
