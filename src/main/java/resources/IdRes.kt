/*
 * Holds view ids for the main screen, its toolbar and tabs, and the vendors list with its
 * spotlights, banners and menu items. The ids are resolved from this package's R class. Several
 * names are close but refer to different resources, so each must be used exactly as written.
 */
package resources

/** View id resource ids read by this holder's users. */
object IdRes {
    @JvmField val action_import = R.id.action_import
    @JvmField val appBar = R.id.appBar
    @JvmField val button_spotlight = R.id.button_spotlight
    @JvmField val cancel = R.id.cancel
    @JvmField val city_input = R.id.city_input
    @JvmField val contentContainer = R.id.contentContainer
    /**
     * The four covid19 ids cover the announcement, its message, its action and its dismiss
     * control.
     */
    @JvmField val covid19_action = R.id.covid19_action
    @JvmField val covid19_announcement = R.id.covid19_announcement
    @JvmField val covid19_dismiss = R.id.covid19_dismiss
    @JvmField val covid19_message = R.id.covid19_message
    @JvmField val default_hint = R.id.default_hint
    @JvmField val empty_state = R.id.empty_state
    @JvmField val filtersItem = R.id.filtersItem
    /**
     * The spotlight ids, covering image, reviews count, rating bar, name and button, are read
     * within one spotlight item.
     */
    @JvmField val iv_spotlight = R.id.iv_spotlight
    @JvmField val menuItemAnchor = R.id.menuItemAnchor
    @JvmField val menuItemArrow = R.id.menuItemArrow
    @JvmField val menuItemBadge = R.id.menuItemBadge
    @JvmField val menuItemIcon = R.id.menuItemIcon
    @JvmField val num_reviews_spotlight = R.id.num_reviews_spotlight
    /**
     * progressBar and progress_bar are two distinct ids, and each matches only the layout that
     * declares it.
     */
    @JvmField val progressBar = R.id.progressBar
    @JvmField val progress_bar = R.id.progress_bar
    @JvmField val rating_bar_spotlight = R.id.rating_bar_spotlight
    @JvmField val result_count = R.id.result_count
    @JvmField val search_clear = R.id.search_clear
    @JvmField val selected_city = R.id.selected_city
    @JvmField val spotlights_container = R.id.spotlights_container
    @JvmField val spotlights_list = R.id.spotlights_list
    /**
     * The tab badge, icon and title are looked up inside each tab item.
     */
    @JvmField val tabBadge = R.id.tabBadge
    @JvmField val tabIcon = R.id.tabIcon
    @JvmField val tabTitle = R.id.tabTitle
    @JvmField val title = R.id.title
    @JvmField val toolbar = R.id.toolbar
    /**
     * The vendor logo, name, placeholder and town are looked up together inside one vendor item.
     */
    @JvmField val vendorLogo = R.id.vendorLogo
    @JvmField val vendorName = R.id.vendorName
    @JvmField val vendorPlaceholder = R.id.vendorPlaceholder
    @JvmField val vendorTown = R.id.vendorTown
    @JvmField val vendor_name_spotlight = R.id.vendor_name_spotlight
    @JvmField val vendors_banner = R.id.vendors_banner
    @JvmField val rootLayout = R.id.rootLayout
    @JvmField val tabLayout = R.id.tabLayout
    @JvmField val slidingUpPanelLayout = R.id.slidingUpPanelLayout
    @JvmField val alertContainer = R.id.alertContainer
    @JvmField val mainContainer = R.id.mainContainer
    @JvmField val menuItems = R.id.menuItems
    /**
     * The three Pusher ids cover the bubble, its rounded image and its badge.
     */
    @JvmField val bubblePusher = R.id.bubblePusher
    @JvmField val roundedImageViewPusher = R.id.roundedImageViewPusher
    @JvmField val badgePusher = R.id.badgePusher
}
