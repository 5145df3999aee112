package taskfilter

/** Which tasks the checklist shows: those still to do, those done, or all of them. */
enum class TaskStatusFilter {
    TODO,
    DONE,
    ALL,
}
