/*
 * Re-exports style ids from the generated R class. @JvmField turns each one into a static field
 * that is set once, when the object loads.
 */
package app.resources2

/** Style resource ids read by this holder's users. */
object StyleRes {
    @JvmField val bottomSheetTheme = R.style.bottomSheetTheme
    @JvmField val dateEmptyStyle = R.style.dateEmptyStyle
    @JvmField val dateTextAppearance = R.style.dateTextAppearance
    @JvmField val dateTextStyle = R.style.dateTextStyle
    @JvmField val linkTextAppearance = R.style.linkTextAppearance
    @JvmField val venueTextAppearance = R.style.venueTextAppearance
}
