package net.wellavik.data.network.models.homescreen

/** The task of the checklist card as it stands after its status changed. */
data class UpdatedTaskData(val item: TaskItemData?)
