package guestlistresources

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val accessibility_title_form = R.string.accessibility_title_form
}
