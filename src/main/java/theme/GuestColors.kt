package theme

/** Colour resource ids read by this holder's users. */
object GuestColors {
    @JvmField val confirm = R.color.confirm
    @JvmField val idle = R.color.idle
    @JvmField val reject = R.color.reject
}
