package app.resources.attrs

/** Font resource ids read by this holder's users. */
object FontIds {
    @JvmField val bodyFont = R.font.body_font
    @JvmField val displayFont = R.font.display_font
    @JvmField val headingFont = R.font.heading_font
}
