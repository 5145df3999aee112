/*
 * Holds layout resource ids for home cards, filters, search and profile screens, plus three view
 * ids. The upper-case fields name card kinds, and each points at that card's layout, mostly under
 * a matching name. The other fields follow their resource names. All are @JvmField fields, which
 * Java reads as static fields.
 */
package app.resources.attrs

/** Resource ids read by this holder's users. */
object LayoutIds {
    @JvmField val CONTEST = R.layout.contest_card
    @JvmField val DEALS = R.layout.deals_card
    @JvmField val DOWNLOAD_GUEST_APP = R.layout.download_guest_app_card
    /**
     * GUEST_LAYER_CARD uses R.layout.dorvi_via, a resource name that doesn't follow the card name.
     */
    @JvmField val GUEST_LAYER_CARD = R.layout.dorvi_via
    @JvmField val GUEST_LIST = R.layout.guest_list_card
    @JvmField val KEEP_SEARCHING = R.layout.keep_searching_card
    @JvmField val MY_DRESSES = R.layout.my_dresses_card
    @JvmField val REGISTRY = R.layout.registry_card
    @JvmField val REVIEW_CARD = R.layout.review_card
    @JvmField val REVIEW_VENDOR = R.layout.review_vendor
    @JvmField val SHARE_REAL_WEDDING = R.layout.share_real_wedding_card
    /**
     * SHOP uses action_card and TASKS uses checklist_card; WEBSITE below uses websites_card.
     */
    @JvmField val SHOP = R.layout.action_card
    @JvmField val TASKS = R.layout.checklist_card
    @JvmField val TOOLS_STATS = R.layout.tools_stats_card
    @JvmField val UNKNOWN = R.layout.unknown_card
    @JvmField val VENDORS_MANAGER = R.layout.vendors_manager_card
    @JvmField val VENUE_RECOMMENDATIONS = R.layout.venue_recommendations_card
    @JvmField val WEBSITE = R.layout.websites_card
    @JvmField val bottomsheetHomeCards = R.layout.bottomsheet_home_cards
    @JvmField val fragmentHome = R.layout.fragment_home
    @JvmField val buttonRow = R.layout.button_row
    /**
     * cardItem and card_item are two different layouts: card_item_row and card_item.
     */
    @JvmField val cardItem = R.layout.card_item_row
    @JvmField val card_item = R.layout.card_item
    @JvmField val dialogCountdownEdit = R.layout.dialog_countdown_edit
    @JvmField val form_screen = R.layout.form_screen
    @JvmField val fragment_expanded_filters = R.layout.fragment_expanded_filters
    /**
     * This field and the two websites fields further down are R.id view ids, not layouts, so
     * passing them to a layout inflater would fail.
     */
    @JvmField val guestsAppAlbum = R.id.guestsAppAlbum
    @JvmField val homeCards = R.layout.home_cards
    @JvmField val homeEmptyState = R.layout.home_empty_state
    @JvmField val item_acl_filter_no_results = R.layout.item_acl_filter_no_results
    @JvmField val item_calendar_filter = R.layout.item_calendar_filter
    @JvmField val item_collapsible_filter_browse_all = R.layout.item_collapsible_filter_browse_all
    @JvmField val item_collapsible_filter_cities = R.layout.item_collapsible_filter_cities
    @JvmField val item_collapsible_filter_default = R.layout.item_collapsible_filter_default
    @JvmField val item_collapsible_url_filter = R.layout.item_collapsible_url_filter
    @JvmField val item_default_filter = R.layout.item_default_filter
    @JvmField val item_filter = R.layout.item_filter
    @JvmField val item_header_url = R.layout.item_header_url
    @JvmField val item_location_search_filter = R.layout.item_location_search_filter
    @JvmField val item_no_results = R.layout.item_no_results
    @JvmField val searchField = R.layout.search_field
    @JvmField val singleImage = R.layout.single_image
    @JvmField val specialOfferDialog = R.layout.special_offer_dialog
    @JvmField val toolbarHome = R.layout.toolbar_home
    @JvmField val vendorSearchFooter = R.layout.vendor_search_footer
    @JvmField val vendorSearchItem = R.layout.vendor_search_item
    @JvmField val viewProfileHome = R.layout.view_profile_home
    @JvmField val viewUserMenu = R.layout.view_user_menu
    @JvmField val view_header = R.layout.view_header
    @JvmField val view_pending_messages_hsc = R.layout.view_pending_messages_hsc
    @JvmField val websitesCreated = R.id.websitesCreated
    @JvmField val websitesCustomLayout = R.id.websitesCustomLayout
}
