package resources

/** Layout ids and list view types read by this holder's users. */
object ViewTypes {
    @JvmField val DOT_LOADING_LAYOUT = R.layout.dots_loading
    @JvmField val header = R.layout.item_header
    @JvmField val item = R.layout.selection_list_item
    const val HEADER = 0
    const val ITEM = 1
}
