package app.res

/** Style resource ids read by this holder's users. */
object ThemeRes {
    @JvmField val dialogStyle = R.style.dialogStyle
}
