package app.res

/** Layout resource ids read by this holder's users. */
object LayoutRes {
    @JvmField val fragment_request_rsvp_message = R.layout.request_rsvp_message
}
