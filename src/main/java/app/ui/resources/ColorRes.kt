package app.ui.resources

/** Colour resource ids read by this holder's users. */
object ColorRes {
    @JvmField val seats_available = R.color.seats_available
    @JvmField val snackbarBackground = R.color.snackbarBackground
    @JvmField val snackbarText = R.color.snackbarText
}
