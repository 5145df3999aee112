package app.res

/** Drawable resource ids read by this holder's users. */
object DrawableRes {
    @JvmField val snackbar_icon = R.drawable.snackbar_icon
}
