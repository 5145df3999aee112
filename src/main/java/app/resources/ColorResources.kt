package app.resources

/** Colour resource ids read by this holder's users. */
object ColorResources {
    @JvmField val accent = R.color.accent
    @JvmField val surface = R.color.surface
    @JvmField val textPrimary = R.color.textPrimary
    @JvmField val textSecondary = R.color.textSecondary
}
