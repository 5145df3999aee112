package app.ui.resources

/** String resource ids read by this holder's users. */
object StringResources {
    @JvmField val conciergeLabelFormat = R.string.conciergeLabelFormat
    @JvmField val conciergeLabelValue = R.string.conciergeLabelValue
}
