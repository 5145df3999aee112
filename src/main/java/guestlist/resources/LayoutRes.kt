package guestlist.resources

/** Layout resource ids read by this holder's users. */
object LayoutRes {
    @JvmField val rsvp_guest_item = R.layout.rsvp_guest_item
}
