package resources

/** Style resource ids read by this holder's users. */
object TextStyleIds {
    @JvmField val filter_checked = R.style.filter_checked
    @JvmField val filter_unchecked = R.style.filter_unchecked
}
