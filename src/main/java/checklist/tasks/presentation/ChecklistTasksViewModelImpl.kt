package checklist.tasks.presentation

import events.SharedEvents
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import tasks.IncompleteTaskStatusSource
import tasks.TaskStatusSource

/** The task search's view model as the app provides it, over the checklist's task status use cases. */
class ChecklistTasksViewModelImpl(
    tasks: List<TaskItem>,
    completeTaskUC: TaskStatusSource,
    incompleteTaskUC: IncompleteTaskStatusSource,
    sharedEvents: SharedEvents,
) : ChecklistTasksViewModel(tasks, completeTaskUC, incompleteTaskUC, sharedEvents)
