package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense

import com.google.gson.annotations.SerializedName

/** The budget as the related-expense picker shows it: its header texts and each category's items. */
data class ExpenseList(
    val title: String = "",
    val subtitle: String = "",
    val linkTitle: String = "",
    val categories: List<Category> = emptyList(),
) {
    data class Category(val id: Int = 0, val title: String = "", val budgets: List<Budget> = emptyList())

    /** A budget item; [budgetId] is its id on the server. */
    data class Budget(@SerializedName("id") val budgetId: Int = 0, val title: String = "")
}
