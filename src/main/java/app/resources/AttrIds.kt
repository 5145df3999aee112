package app.resources

/** Styled-attribute array of the inactive-vendor view and the index of its title. */
object AttrIds {
    @JvmField val attrCount = R.styleable.VendorNotActiveView_title
    @JvmField val attrIdsLowerl3: IntArray = R.styleable.VendorNotActiveView
}
