/*
 * Toolbar contract that stores navigation and action values, exposes title and back data, and
 * rebuilds the menu.
 */
package app.web.toolbar

interface ToolbarContract {
    fun reset()

    fun refreshMenu(backNeeded: Boolean)

    fun setActions(actionType: String?, actionValue: String?, iconName: String?)

    fun setNavigation(title: String?, backLabel: String?, backUrl: String?)

    fun getTitle(): String?

    fun getBackUrl(): String?

    fun getBackLabel(): String?
}
