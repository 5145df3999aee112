package net.wellavik.planner.multi.checklist.presentation.commons.models

/** A deal offered with a task; isChecked once the user asked for it. */
data class Deal(
    val dealId: Int = 0,
    val imageUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    var isChecked: Boolean = false,
)
