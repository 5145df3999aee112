package app.guestlist.res

/** Layout resource ids read by this holder's users. */
object LayoutRes {
    @JvmField val addGuestsItem = R.layout.add_guests
    @JvmField val bannerItem = R.layout.banner
    @JvmField val eventDetailTabBarItem = R.layout.filter_bar
    @JvmField val eventSummaryItem = R.layout.event_summary
    @JvmField val guestEventsItem = R.layout.guest_events
    @JvmField val textActionItem = R.layout.text_action
}
