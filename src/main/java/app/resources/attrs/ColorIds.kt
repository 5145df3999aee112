/*
 * Holds colour resource ids for text, filters and submit states, each named after its R.color
 * resource. The values are ids, so callers convert them to colours through resources or
 * ContextCompat rather than using them as ARGB values.
 */
package app.resources.attrs

/** Colour resource ids read by this holder's users. */
object ColorIds {
    @JvmField val bodyText = R.color.bodyText
    @JvmField val cityPrimaryText = R.color.cityPrimaryText
    @JvmField val citySecondaryText = R.color.citySecondaryText
    @JvmField val defaultColor = R.color.defaultColor
    @JvmField val filterItemText = R.color.filterItemText
    @JvmField val headingText = R.color.headingText
    @JvmField val placeholderBackground = R.color.placeholderBackground
    @JvmField val secondaryText = R.color.secondaryText
    @JvmField val submitTextActive = R.color.submitTextActive
    @JvmField val submitTextDefault = R.color.submitTextDefault
    @JvmField val underlineColor = R.color.underlineColor
}
