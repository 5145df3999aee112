package checklistres

/** View id resource ids read by this holder's users. */
object ViewIds {
    @JvmField val action_add_task = R.id.action_add_task
    @JvmField val action_search_tasks = R.id.action_search_tasks
}
