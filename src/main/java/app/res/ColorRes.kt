package app.res

/** Colour resource ids read by this holder's users. */
object ColorRes {
    @JvmField val snackbar_background = R.color.snackbar_background
    @JvmField val snackbar_text_primary = R.color.snackbar_text_primary
    @JvmField val snackbar_text_secondary = R.color.snackbar_text_secondary
}
