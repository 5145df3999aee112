package resources

/** Drawable resource ids read by this holder's users. */
object DrawableIds {
    @JvmField val arrowCollapsed = R.drawable.arrow_collapsed
    @JvmField val arrowExpanded = R.drawable.arrow_expanded
    @JvmField val ic_booked = R.drawable.ic_booked
    @JvmField val ic_not_a_good_fit = R.drawable.ic_not_a_good_fit
}
