/*
 * Every field here is an R.color id, not a dimension. Passing one to a dimension lookup such as
 * getDimensionPixelSize throws Resources.NotFoundException; resolve them as colours.
 */
package app.resources.attrs

/** Colour resource ids read by this holder's users. */
object DimensionIds {
    @JvmField val avatarBackground = R.color.avatarBackground
    @JvmField val copiedBackground = R.color.copiedBackground
    @JvmField val copyBackground = R.color.copyBackground
    @JvmField val emptyTextColor = R.color.emptyTextColor
    @JvmField val filter_text = R.color.filter_text
    @JvmField val linkColor = R.color.linkColor
    @JvmField val nameHighlight = R.color.nameHighlight
    @JvmField val snackbarBackground = R.color.snackbarBackground
    @JvmField val snackbarForeground = R.color.snackbarForeground
    @JvmField val textColor = R.color.textColor
}
