package net.wellavik.planner.multi.checklist.presentation.commons.models.vendors

/** A vendor recommended for a task (rating scaled by 100, 450 for 4.5), with the page it opens. */
data class RecommendedVendor(
    val image: String? = null,
    val title: String? = null,
    val rating: Float = 0f,
    val numOfReviews: Int = 0,
    val location: String? = null,
    val match: String? = null,
    val url: String = "",
)
