/*
 * Holds layout ids for banner and task items, plus one view id.
 */
package resources

/** Resource ids read by this holder's users. */
object ExpenseConstants {
    @JvmField val itemBannerAccommodation = R.layout.item_banner_accommodation
    @JvmField val itemBannerGeneric = R.layout.item_banner_generic
    @JvmField val itemBannerWebsite = R.layout.item_banner_website
    @JvmField val itemTask = R.layout.item_task
    /**
     * This is an id resource, not a layout, so it can't be inflated.
     */
    @JvmField val priceViewTag = R.id.priceViewTag
}
