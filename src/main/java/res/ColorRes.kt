/*
 * Holds colour ids in state pairs, enabled and disabled, and highlighted and regular for both text
 * and tint, plus one selected background. @JvmField lets Java read each one as a plain static
 * field.
 */
package res

/** Colour resource ids read by this holder's users. */
object ColorRes {
    @JvmField val disabledColor = R.color.disabledColor
    @JvmField val enabledColor = R.color.enabledColor
    @JvmField val highlightedText = R.color.highlightedText
    @JvmField val highlightedTint = R.color.highlightedTint
    @JvmField val regularText = R.color.regularText
    @JvmField val regularTint = R.color.regularTint
    @JvmField val selectedBackground = R.color.selectedBackground
}
