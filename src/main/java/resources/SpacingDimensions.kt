package resources

/** Spacing resource ids read by the home cards' lists. */
object SpacingDimensions {
    @JvmField val itemSpacing = R.dimen.itemSpacing
}
