/*
 * Holds dimension ids for banners, buttons, the header and lists.
 */
package resources

/** Dimension resource ids read by this holder's users. */
object Dimens {
    /**
     * The bottom and top banner margins are read as a pair.
     */
    @JvmField val banner_margin_bottom = R.dimen.banner_margin_bottom
    @JvmField val banner_margin_top = R.dimen.banner_margin_top
    @JvmField val buttonPaddingHorizontal = R.dimen.buttonPaddingHorizontal
    @JvmField val buttonPaddingVertical = R.dimen.buttonPaddingVertical
    @JvmField val city_input_height = R.dimen.city_input_height
    /**
     * header_overlap is a separate dimension from header_height, read next to it.
     */
    @JvmField val header_height = R.dimen.header_height
    @JvmField val header_overlap = R.dimen.header_overlap
    @JvmField val search_box_margin = R.dimen.search_box_margin
    @JvmField val vendorItemSpacing = R.dimen.vendorItemSpacing
}
