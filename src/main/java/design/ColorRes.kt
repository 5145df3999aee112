/*
 * Exposes colour resource ids as static fields, so Java callers read ColorRes.primary directly
 * rather than through INSTANCE.
 */
package design

/** Colour resource ids read by this holder's users. */
object ColorRes {
    @JvmField val iconSecondary = R.color.iconSecondary
    @JvmField val primary = R.color.primary
    @JvmField val primaryVariant = R.color.primaryVariant
    @JvmField val surface = R.color.surface
    @JvmField val surfaceVariant = R.color.surfaceVariant
    @JvmField val textPrimary = R.color.textPrimary
    @JvmField val textSecondary = R.color.textSecondary
}
