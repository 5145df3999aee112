package net.wellavik.data.network.models.homescreen

/** One task of the checklist card; status "0" is a pending task. */
data class TaskItemData(
    val id: Int?,
    val name: String?,
    val date: Long?,
    val overdue: Boolean?,
    val category: String?,
    val status: String?,
    val period: String?,
    val detailUrl: String?
)
