package resources

/** Default style attribute of the home screen's toolbar. */
object ToolbarAttrs {
    @JvmField val defaultStyleAttr = androidx.appcompat.R.attr.toolbarStyle
}
