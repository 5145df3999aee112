/*
 * Lists view ids for a top and a bottom search bar and a category row, each equal to the R.id of
 * the same name. An id only finds a view in a layout that declares it; findViewById returns null
 * otherwise.
 */
package app.resources

/** View id resource ids read by this holder's users. */
object IdRes {
    @JvmField val bottomSearchAnchor = R.id.bottomSearchAnchor
    @JvmField val bottomSearchButton = R.id.bottomSearchButton
    @JvmField val bottomSearchContainer = R.id.bottomSearchContainer
    @JvmField val bottomSearchInput = R.id.bottomSearchInput
    @JvmField val categoryContainer = R.id.categoryContainer
    @JvmField val categoryIcon = R.id.categoryIcon
    @JvmField val categoryName = R.id.categoryName
    @JvmField val expandArrow = R.id.expandArrow
    @JvmField val topSearchAction = R.id.topSearchAction
    @JvmField val topSearchButton = R.id.topSearchButton
    @JvmField val topSearchContainer = R.id.topSearchContainer
    @JvmField val topSearchDivider = R.id.topSearchDivider
    @JvmField val topSearchInput = R.id.topSearchInput
    @JvmField val topSearchTitle = R.id.topSearchTitle
}
