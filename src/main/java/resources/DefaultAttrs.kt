package resources

/** Default style attributes of the home screen's card views. */
object DefaultAttrs {
    @JvmField val defaultStyleAttr = com.google.android.material.R.attr.materialCardViewStyle
}
