/*
 * Holds layout ids for inflation, covering categories, spotlights, menu and tab items, the vendors
 * list's header and footer, and the main activity.
 */
package resources

/** Layout resource ids read by this holder's users. */
object LayoutIds {
    @JvmField val category = R.layout.category
    @JvmField val item_spotlight = R.layout.item_spotlight
    @JvmField val menuItem = R.layout.menu_item
    @JvmField val subcategory = R.layout.subcategory
    @JvmField val tabItem = R.layout.tab_item
    @JvmField val vendorsFooter = R.layout.vendors_footer
    @JvmField val vendorsHeader = R.layout.vendors_header
    @JvmField val activityMain = R.layout.activity_main
}
