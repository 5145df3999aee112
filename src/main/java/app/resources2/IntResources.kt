/*
 * Re-exports layout ids from R, for use as view-type keys, plus one integer resource id. @JvmField
 * exposes each one as a static field.
 */
package app.resources2

/** Layouts used as view types by the multi-type and media cards. */
object IntResources {
    @JvmField val avatarViewType = R.layout.avatar_item
    @JvmField val captionViewType = R.layout.caption_item
    @JvmField val iconViewType = R.layout.icon_item
    @JvmField val mediaDefault = R.layout.media_default
    @JvmField val mediaHorizontal = R.layout.horizontal_images
    @JvmField val mediaLegacy = R.layout.legacy_image
    @JvmField val mediaVertical = R.layout.vertical_images
    @JvmField val textViewType = R.layout.text_item
    /**
     * Unlike the fields above, this is an integer resource id rather than a layout. Its value is
     * read from resources, not used as a view type.
     */
    @JvmField val vendorSnippetMaxLines = R.integer.vendor_snippet_max_lines
}
