package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model

import net.wellavik.planner.multi.checklist.presentation.commons.models.Article
import net.wellavik.planner.multi.checklist.presentation.commons.models.Budget
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.RecommendedVendor
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.Vendor

/** Everything the task detail screen shows: the task and the boxes around it (empty when none). */
data class TaskDetailResponse(
    val taskDetail: TaskDetail,
    val relatedVendorCategory: RelatedVendorCategory = RelatedVendorCategory(),
    val relatedBudget: Budget = Budget(),
    val savedVendors: SavedVendors = SavedVendors(),
    val pelraNix: PelraNix = PelraNix(),
    val relatedArticles: RelatedArticles = RelatedArticles(),
    val searchMultileadVendors: SearchMultileadVendors = SearchMultileadVendors(),
) {
    data class Link(val title: String = "", val url: String = "")

    /** Vendors recommended for the task, with a button to search more. */
    data class PelraNix(
        val title: String = "",
        val subtitle: String = "",
        val button: Link = Link(),
        val items: List<RecommendedVendor> = emptyList(),
    )

    data class RelatedArticles(
        val title: String = "",
        val articles: List<Article> = emptyList(),
        val viewAll: Link = Link(),
    )

    /** The vendor category linked to the task, and the vendor booked in it if there is one. */
    data class RelatedVendorCategory(
        val id: Int = 0,
        val title: String = "",
        val iconName: String = "",
        val buttonLink: Link = Link(),
        val vendor: Vendor = Vendor(),
        val nameForTracking: String = "",
        val boxTitle: String = "",
        val boxSubtitle: String = "",
    )

    data class SavedVendors(
        val title: String = "",
        val vendors: List<Vendor> = emptyList(),
        val link: Link = Link(),
    )

    data class SearchMultileadVendors(
        val title: String = "",
        val imageUrl: String? = null,
        val link: Link = Link(),
    )
}
