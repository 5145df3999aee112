package app.guestlist.res

/** Dimension resource ids read by this holder's users. */
object DimenRes {
    @JvmField val guestEventsSpacing = R.dimen.guestEventsSpacing
}
