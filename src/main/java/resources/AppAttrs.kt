package resources

/** Theme attributes read by this holder's users. */
object AppAttrs {
    @JvmField val editTextStyle = R.attr.editTextStyle
}
