/*
 * Holds a toolbar button's icon, click callback and flags; only the icon and visibility can change
 * after construction.
 */
package ui.action

class ToolbarAction(var icon: Int, private var onClick: () -> Unit, private var accessibility: Boolean, private var visibility: Boolean) {
    fun isAccessibility() = accessibility
    fun getOnClick() = onClick
    fun isVisibility() = visibility

    fun setVisibility(isVisibility: Boolean) {
        visibility = isVisibility
    }
}
