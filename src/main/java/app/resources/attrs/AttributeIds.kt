package app.resources.attrs

/** Styled-attribute array of the guest list item layout and the index of its drawable. */
object AttributeIds {
    @JvmField val guestListItemLayout: IntArray = R.styleable.GuestListItemLayout
    @JvmField val guestListItemLayoutDrawable = R.styleable.GuestListItemLayout_drawable
}
