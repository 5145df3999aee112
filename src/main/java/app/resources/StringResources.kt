/*
 * Holds string resource ids for the search screens, including two URL pattern strings. Each value
 * is an id to resolve through resources, not the text itself.
 */
package app.resources

/** String resource ids read by this holder's users. */
object StringResources {
    @JvmField val categoriesUrlPattern = R.string.categoriesUrlPattern
    @JvmField val searchCollapsedAction = R.string.searchCollapsedAction
    @JvmField val searchExpandedAction = R.string.searchExpandedAction
    @JvmField val topSearchTitle = R.string.topSearchTitle
    @JvmField val topSearchTitleSpotlights = R.string.topSearchTitleSpotlights
    @JvmField val vendorsUrlPattern = R.string.vendorsUrlPattern
}
