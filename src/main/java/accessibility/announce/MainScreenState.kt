package accessibility.announce

/** String resource ids read by this holder's users. */
object MainScreenState {
    @JvmField val SEARCH_QUERY_FORMAT = R.string.vendor_search_add_format
    @JvmField val CATEGORY_FORMAT = R.string.vendor_search_category_format
}
