/*
 * Re-exports drawable ids from the generated R class; @JvmField makes each one a plain static
 * field, so Java callers read it without a getter.
 */
package app.resources2

/** Drawable resource ids read by this holder's users. */
object DrawableRes {
    @JvmField val at_placeholder = R.drawable.at_placeholder
    @JvmField val avatarPlaceholder = R.drawable.avatar_placeholder
    @JvmField val defaultAvatarIcon = R.drawable.default_avatar_icon
    @JvmField val end_icon_can_add = R.drawable.end_icon_can_add
    @JvmField val end_icon_cannot_add = R.drawable.end_icon_cannot_add
    @JvmField val venueIcon = R.drawable.venue_icon
}
