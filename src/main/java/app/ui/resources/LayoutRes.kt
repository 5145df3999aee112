/*
 * Each id is a @JvmField, so Java code reads it as a static field of LayoutRes with no getter in
 * between.
 */
package app.ui.resources

/** Layout resource ids read by this holder's users. */
object LayoutRes {
    @JvmField val guestGroup = R.layout.guest_group
    @JvmField val addGuest = R.layout.add_guest
    /**
     * The field name and the resource name differ here, as they do for title_section below.
     */
    @JvmField val add_table_item = R.layout.add_table
    @JvmField val solviLiaBanner = R.layout.solvi_lia_banner
    @JvmField val guest_tables_section = R.layout.guest_tables_section
    @JvmField val table_item = R.layout.table_item
    @JvmField val title_section = R.layout.title
}
