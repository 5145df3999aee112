package app.resources.attrs

/** Dimension resource ids read by this holder's users. */
object Dimens {
    @JvmField val ITEM_SPACING = R.dimen.dealsItemSpacing
    @JvmField val itemSpacing = R.dimen.itemSpacing
    @JvmField val spaceBetweenItems = R.dimen.spaceBetweenItems
}
