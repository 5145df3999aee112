package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model

import com.google.gson.annotations.SerializedName

/** A saved budget item (an expense); [budgetId] is its id on the server. */
data class Budget(
    @SerializedName("id") val budgetId: Int = 0,
    val title: String = "",
    val categoryId: Int? = null,
    val estimatedCost: Float? = null,
)
