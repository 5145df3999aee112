/*
 * Holds drawable ids for tabs, filter buttons, dividers and icons. notificationIcon and
 * navigationIcon also have same-named fields in other holders.
 */
package resources

/** Drawable resource ids read by this holder's users. */
object AppDrawables {
    @JvmField val divider = R.drawable.divider
    /**
     * Pairs with filterButtonBackgroundSelected, the background used when a filter button is
     * selected.
     */
    @JvmField val filterButtonBackground = R.drawable.filter_button_background
    @JvmField val filterButtonBackgroundSelected = R.drawable.filter_button_background_selected
    @JvmField val ic_vendors = R.drawable.ic_vendors
    @JvmField val ic_website = R.drawable.ic_website
    @JvmField val ic_wedding_paper = R.drawable.ic_wedding_paper
    @JvmField val navigationIcon = R.drawable.navigation_icon
    @JvmField val notificationIcon = R.drawable.notification_icon
    @JvmField val permission_gif = R.drawable.permission_gif
    @JvmField val spotlight_divider = R.drawable.spotlight_divider
    /**
     * The three tab icons, for favorites, messages and search, are read alongside the tab ids in
     * IdRes.
     */
    @JvmField val tabFavoritesIcon = R.drawable.tab_favorites_icon
    @JvmField val tabMessagesIcon = R.drawable.tab_messages_icon
    @JvmField val tabSearchIcon = R.drawable.tab_search_icon
}
