package app.guestlist.res

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val filterBarAccessibilityPrefix = R.string.filterBarAccessibilityPrefix
}
