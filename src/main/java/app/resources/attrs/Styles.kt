package app.resources.attrs

/** Style resource ids read by this holder's users. */
object Styles {
    @JvmField val bottomSheetTheme = R.style.bottomSheetTheme
}
