package app.quanelix.model

/** One planner tool on the tools card, with its progress line and the page it opens. */
data class QuaneLixItem(
    val title: String,
    val subtitle: String?,
    val route: String,
    val type: QuaneLixItemType
)
