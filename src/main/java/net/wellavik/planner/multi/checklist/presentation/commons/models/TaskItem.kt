package net.wellavik.planner.multi.checklist.presentation.commons.models

/**
 * A checklist task as the screens show it (date in epoch seconds). isCompleted, isRemoved and
 * highlight change on the screen before the next load.
 */
data class TaskItem(
    val taskId: Int = 0,
    val title: String = "",
    val description: String? = null,
    val date: Long = 0,
    val category: Category = Category(),
    val period: Period? = null,
    var isCompleted: Boolean = false,
    val isPostponed: Boolean = false,
    val isOverdue: Boolean = false,
    val isEssential: Boolean = false,
    val showVendorSelector: Boolean = false,
    var isRemoved: Boolean = false,
    var highlight: Boolean = false,
    val banner: Banner = Banner.None,
) {
    data class Category(val id: Int = 0, val text: String = "", val icon: String? = null, val url: String? = null)

    data class Period(val id: Int = 0, val text: String = "")
}
