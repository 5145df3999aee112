package app.ui.resources

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val I2 = R.string.guest_group_default_title
    @JvmField val X = R.string.guest_group_collapse_hint
    @JvmField val Y = R.string.guest_group_expand_hint
    @JvmField val solviLiaError = R.string.solviLiaError
    @JvmField val t = R.string.guest_group_header_suffix
    @JvmField val table_seats_format = R.string.table_seats_format
    @JvmField val w2 = R.string.guest_group_attending
    @JvmField val y = R.string.guest_group_options_description
    @JvmField val y2 = R.string.guest_group_declined
    @JvmField val z2 = R.string.guest_group_pending
}
