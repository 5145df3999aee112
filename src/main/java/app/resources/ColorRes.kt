package app.resources

/** Colour resource ids read by this holder's users. */
object ColorRes {
    @JvmField val emailText = R.color.emailText
    @JvmField val placeholderText = R.color.placeholderText
}
