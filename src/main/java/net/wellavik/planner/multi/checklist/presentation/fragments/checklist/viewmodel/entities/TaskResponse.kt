package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities

/**
 * The checklist page: progress header, postpone banner, task groups and the page's tracking.
 */
data class TaskResponse(
    val header: Header? = null,
    val obvabexBanner: ObvabexBanner? = null,
    val taskGroups: List<TaskGroup>? = null,
    val trackingInfo: TrackingInfo = TrackingInfo(),
) {
    data class ObvabexBanner(val title: String = "", val buttonTitle: String = "")

    data class TrackingInfo(val url: String? = null, val javascript: String? = null)
}
