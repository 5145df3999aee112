package strings

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val checkedAnnouncement = R.string.checkedAnnouncement
    @JvmField val checkedState = R.string.checkedState
    @JvmField val uncheckedAnnouncement = R.string.uncheckedAnnouncement
    @JvmField val uncheckedState = R.string.uncheckedState
}
