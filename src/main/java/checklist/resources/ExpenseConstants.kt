package checklist.resources

/** Layout resource ids read by this holder's users. */
object ExpenseConstants {
    @JvmField val searchTasksLayout = R.layout.fragment_task_search
}
