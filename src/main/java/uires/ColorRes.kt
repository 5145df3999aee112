package uires

/** Colour resource ids read by this holder's users. */
object ColorRes {
    @JvmField val snackbarBackground = R.color.snackbarBackground
    @JvmField val snackbarText = R.color.snackbarText
}
