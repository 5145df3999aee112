/*
 * Holds dimension resource ids for spacing, margins, padding, and skeleton heights and offsets,
 * each named after its R.dimen resource. The values are ids, so callers convert them to pixels
 * through resources, for example with getDimensionPixelSize.
 */
package app.resources2

/** Dimension resource ids read by this holder's users. */
object Dimens {
    @JvmField val filterItemSpacing = R.dimen.filterItemSpacing
    @JvmField val cardSkeletonHeight = R.dimen.cardSkeletonHeight
    @JvmField val cardSkeletonOffset = R.dimen.cardSkeletonOffset
    @JvmField val contentOffset = R.dimen.contentOffset
    @JvmField val defaultSpacing = R.dimen.defaultSpacing
    @JvmField val guest_list_card_detail_margin = R.dimen.guest_list_card_detail_margin
    @JvmField val guest_list_card_padding = R.dimen.guest_list_card_padding
    @JvmField val guest_list_item_spacing = R.dimen.guest_list_item_spacing
    @JvmField val half_very_small_margin = R.dimen.half_very_small_margin
    @JvmField val header_extra_padding = R.dimen.header_extra_padding
    @JvmField val homeCardSkeletonHeight = R.dimen.homeCardSkeletonHeight
    @JvmField val filterSkeletonOffset = R.dimen.filterSkeletonOffset
    @JvmField val infoCardSkeletonHeight = R.dimen.infoCardSkeletonHeight
    /**
     * itemSpacing and item_spacing are two separate resources, R.dimen.itemSpacing and
     * R.dimen.item_spacing, so editing one leaves the other unchanged.
     */
    @JvmField val itemSpacing = R.dimen.itemSpacing
    @JvmField val item_spacing = R.dimen.item_spacing
    @JvmField val paginationSpace = R.dimen.paginationSpace
    @JvmField val ratingContentOffset = R.dimen.ratingContentOffset
    @JvmField val screenMargin = R.dimen.screenMargin
    @JvmField val sectionSkeletonOffset = R.dimen.sectionSkeletonOffset
    @JvmField val skeletonHeight = R.dimen.skeletonHeight
    /**
     * skeletonOffset and skeleton_offset likewise point at two different dimension resources.
     */
    @JvmField val skeletonOffset = R.dimen.skeletonOffset
    @JvmField val skeleton_offset = R.dimen.skeleton_offset
    @JvmField val spacing_m = R.dimen.spacing_m
    @JvmField val spacing_s = R.dimen.spacing_s
}
