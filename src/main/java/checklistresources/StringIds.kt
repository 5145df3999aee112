package checklistresources

/** String resource ids read by this holder's users. */
object StringIds {
    @JvmField val vendorSearchDescription = R.string.vendorSearchDescription
    @JvmField val vendorSearchEmpty = R.string.vendorSearchEmpty
    @JvmField val vendorSearchHint = R.string.vendorSearchHint
    @JvmField val vendorSearchTitle = R.string.vendor_search_title
}
