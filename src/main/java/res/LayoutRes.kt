package res

/** Layout resource ids read by this holder's users. */
object LayoutRes {
    @JvmField val EVENT_ANALYTICS = R.layout.norda_no
    @JvmField val guest_item = R.layout.checkable_item
    @JvmField val link_container = R.layout.link_container
    @JvmField val two_label_row = R.layout.two_label_row
}
