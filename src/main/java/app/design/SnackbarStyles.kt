package app.design

/** Colour resource ids read by this holder's users. */
object SnackbarStyles {
    @JvmField val error = R.color.snackbar_error
}
