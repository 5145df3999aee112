/*
 * Groups string resource ids as @JvmField fields, which Java reads as static fields. The values
 * are ids to resolve, not the texts themselves.
 */
package app.resources

/** String resource ids read by this holder's users. */
object AccessibilityStrings {
    @JvmField val activeDescription = R.string.activeDescription
    @JvmField val buttonLabel = R.string.buttonLabel
    @JvmField val disabledState = R.string.disabledState
    @JvmField val inactiveDescription = R.string.inactiveDescription
    @JvmField val textLabel = R.string.textLabel
    @JvmField val viewLabel = R.string.viewLabel
}
