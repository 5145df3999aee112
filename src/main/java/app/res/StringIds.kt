/*
 * Exposes string resource ids as @JvmField fields, which Java reads as static fields. Each value
 * is an id to resolve through resources, not the text itself.
 */
package app.res

/** String resource ids read by this holder's users. */
object StringIds {
    @JvmField val accessibilityHiddenLabel = R.string.accessibilityHiddenLabel
    @JvmField val cancel = R.string.cancel
    @JvmField val descriptionError = R.string.descriptionError
    @JvmField val estimatedCostError = R.string.estimatedCostError
    @JvmField val retry = R.string.retry
    @JvmField val saveErrorMessage = R.string.saveErrorMessage
    @JvmField val saveErrorTitle = R.string.saveErrorTitle
    @JvmField val selectCategory = R.string.selectCategory
}
