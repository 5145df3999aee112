/*
 * Defines two action entries: a standard item with an id and a title, or a button with a title
 * only.
 */
package planner.errors

sealed class ActionItem {
    data class StandardItem(
        val id: Int,
        val title: String
    ) : ActionItem()

    data class ButtonItem(
        val title: String
    ) : ActionItem()
}
