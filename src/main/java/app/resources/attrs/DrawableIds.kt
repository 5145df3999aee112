/*
 * Maps camel-case names to drawable ids whose resource names are snake case, for example
 * avatarPlaceholder is R.drawable.avatar_placeholder. The submit pair holds an active and a
 * default background.
 */
package app.resources.attrs

/** Drawable resource ids read by this holder's users. */
object DrawableIds {
    @JvmField val avatarPlaceholder = R.drawable.avatar_placeholder
    @JvmField val coverPlaceholder = R.drawable.cover_placeholder
    @JvmField val headerIllustration = R.drawable.header_illustration
    @JvmField val homeToolsBackground = R.drawable.home_tools_background
    @JvmField val submitBackgroundActive = R.drawable.submit_background_active
    @JvmField val submitBackgroundDefault = R.drawable.submit_background_default
    @JvmField val websiteIcon = R.drawable.website_icon
}
