/*
 * Each id is a @JvmField, so Java code reads it as a plain static field. Most of the ids are
 * guest-group strings; beside them sit one solviLiaError id and a table seats format.
 */
package app.ui.resources

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val guestGroupDefaultTitle = R.string.guest_group_default_title
    @JvmField val guestGroupCollapseHint = R.string.guest_group_collapse_hint
    @JvmField val guestGroupExpandHint = R.string.guest_group_expand_hint
    @JvmField val solviLiaError = R.string.solviLiaError
    @JvmField val guestGroupHeaderSuffix = R.string.guest_group_header_suffix
    /**
     * Unlike the camelCase fields around it, this field keeps the resource's snake_case name.
     */
    @JvmField val table_seats_format = R.string.table_seats_format
    @JvmField val guestGroupAttending = R.string.guest_group_attending
    @JvmField val guestGroupOptionsDescription = R.string.guest_group_options_description
    @JvmField val guestGroupDeclined = R.string.guest_group_declined
    @JvmField val guestGroupPending = R.string.guest_group_pending
}
