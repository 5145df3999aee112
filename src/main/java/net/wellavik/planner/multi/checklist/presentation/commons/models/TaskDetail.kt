package net.wellavik.planner.multi.checklist.presentation.commons.models

/**
 * The task the form edits (date in epoch seconds, 0 for none). A null taskId is a task not saved
 * yet; only tasks the user made have a title and description of their own to edit.
 */
data class TaskDetail(
    val taskId: Int? = null,
    val title: String = "",
    val description: String? = null,
    val date: Long = 0,
    val category: Category = Category(),
    val period: Period = Period(),
    val isUserDefined: Boolean = true,
    val note: String = "",
    val isCompleted: Boolean = false,
    val relatedVendorCategoryState: VendorCategoryState = VendorCategoryState.BUTTON,
    val relatedBudgetState: BudgetState = BudgetState.BUTTON,
    val banner: Banner = Banner.None,
) {
    /** What the detail offers for vendors: a button to link a category, the category, or its vendor. */
    enum class VendorCategoryState { BUTTON, CATEGORY, VENDOR }

    /** What the detail offers for the budget: a button to add an expense, or the linked item. */
    enum class BudgetState { BUTTON, CATEGORY }
}
