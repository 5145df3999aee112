package net.wellavik.planner.multi.checklist.presentation.commons.models.vendors

/** A vendor saved for a task (rate scaled by 100, 450 for 4.5; negative for none), with its page. */
data class Vendor(
    val name: String? = null,
    val imageUrl: String? = null,
    val location: String? = null,
    val rate: Int = -1,
    val numOfReviews: Int = 0,
    val url: String = "",
)
