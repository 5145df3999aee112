package resources

/** Menu resource ids read by this holder's users. */
object Menus {
    @JvmField val vendors = R.menu.menu_vendors
    @JvmField val vendorsFilters = R.menu.menu_vendors_filters
}
