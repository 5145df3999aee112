package styles

/**
 * Default style attributes of the app's own views.
 */
object StyleDefaults {
    /** The theme's auto-complete text view style, as AppCompatAutoCompleteTextView reads it. */
    @JvmField
    val defaultStyleAttr = androidx.appcompat.R.attr.autoCompleteTextViewStyle
}
