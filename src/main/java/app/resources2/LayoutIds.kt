/*
 * Re-exports layout ids from the generated R class as @JvmField static fields. Each one is set
 * when the object first loads rather than inlined as a constant, so a Java switch case cannot use
 * these ids as labels.
 */
package app.resources2

/** Layout resource ids read by this holder's users. */
object LayoutIds {
    @JvmField val buttonList = R.layout.button_list
    @JvmField val buttonSections = R.layout.button_sections
    @JvmField val cardDetail = R.layout.card_detail
    @JvmField val cardImageText = R.layout.card_image_text
    @JvmField val checkItem = R.layout.check_item
    @JvmField val filterList = R.layout.filter_list
    @JvmField val homeBasicBanner = R.layout.home_basic_banner
    @JvmField val homeBasicCard = R.layout.home_basic_card
    @JvmField val homeLinkCards = R.layout.home_link_cards
    @JvmField val myVendorItem = R.layout.my_vendor_item
}
