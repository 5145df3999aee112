/*
 * Holds colour ids for several screens. Some come in pairs that are swapped by state, and each id
 * is resolved from this package's R class.
 */
package resources

/** Colour resource ids read by this holder's users. */
object AppColors {
    @JvmField val backgroundColor = R.color.backgroundColor
    @JvmField val contentColor = R.color.contentColor
    @JvmField val defaultColor = R.color.defaultColor
    @JvmField val expand_label_color = R.color.expand_label_color
    /**
     * Pairs with filterButtonTextSelected, the text colour used when a filter button is selected.
     */
    @JvmField val filterButtonText = R.color.filterButtonText
    @JvmField val filterButtonTextSelected = R.color.filterButtonTextSelected
    /**
     * Has the same name as resourcelib.Colors.notificationColor, but it is read from this
     * package's R class.
     */
    @JvmField val notificationColor = R.color.notificationColor
    @JvmField val plusIconColor = R.color.plusIconColor
    @JvmField val primary = R.color.primary
    @JvmField val progress = R.color.progress
    @JvmField val secondary = R.color.secondary
    @JvmField val suggestNearItemCounter = R.color.suggestNearItemCounter
    @JvmField val suggestNearItemTitle = R.color.suggestNearItemTitle
    @JvmField val text_color = R.color.text_color
}
