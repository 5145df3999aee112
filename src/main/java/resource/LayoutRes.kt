package resource

/** Layout resource ids read by this holder's users. */
object LayoutRes {
    @JvmField val guest_edit = R.layout.guest_edit
    @JvmField val guest_selector = R.layout.brida_vex
}
