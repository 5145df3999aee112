package app.guestlist.resources

/** View id resource ids read by this holder's users. */
object IdRes {
    @JvmField val save = R.id.save
}
