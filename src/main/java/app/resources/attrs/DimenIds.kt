package app.resources.attrs

/** Dimension resource ids read by this holder's users. */
object DimenIds {
    @JvmField val cityDividerMargin = R.dimen.cityDividerMargin
}
