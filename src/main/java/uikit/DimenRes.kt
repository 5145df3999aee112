package uikit

/** Dimension resource ids read by this holder's users. */
object DimenRes {
    @JvmField val cardElevation = R.dimen.cardElevation
    @JvmField val cardPadding = R.dimen.cardPadding
    @JvmField val cardRadius = R.dimen.cardRadius
}
