package net.wellavik.planner.multi.checklist.presentation.commons.models

/** The budget item linked to a task: its name, what it was estimated at and what was paid. */
data class Budget(
    val category: String = "",
    val estimatedCost: Price = Price(),
    val paid: Price = Price(),
    val editLink: Link = Link(),
) {
    data class Price(val title: String = "", val price: String = "")

    data class Link(val title: String = "", val url: String = "")
}
