package resources

/** Colours of a menu group when expanded and when collapsed. */
object AttrIds {
    @JvmField val collapsedColor = R.color.menuGroupCollapsed
    @JvmField val expandedColor = R.color.menuGroupExpanded
}
