package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model

import com.google.gson.annotations.SerializedName

/** A budget category an expense can be filed under; [budgetId] is the id the server gives it. */
data class ExpenseCategory(@SerializedName("id") val budgetId: Int = 0, val title: String = "") {
    /** The category's name, as the category picker lists it. */
    override fun toString() = title
}
