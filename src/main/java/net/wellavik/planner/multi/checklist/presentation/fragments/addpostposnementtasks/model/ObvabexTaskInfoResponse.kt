package net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.model

/** What the postponed-tasks sheet shows: its texts and the titles of the tasks it would add. */
data class ObvabexTaskInfoResponse(
    val title: String = "",
    val description: String = "",
    val buttonTitle: String = "",
    val taskList: List<String> = emptyList(),
)
