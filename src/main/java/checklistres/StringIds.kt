/*
 * Exposes the checklist's string resource ids as fields of one object. In an object, @JvmField
 * makes each one a static field that Java callers read directly, with no getter. Each field only
 * copies its R.string id, so renaming a string resource means changing the matching line here.
 */
package checklistres

/** String resource ids read by this holder's users. */
object StringIds {
    @JvmField val checklist_error_change_not_applied = R.string.checklist_error_change_not_applied
    @JvmField val checklist_error_delete_failed = R.string.checklist_error_delete_failed
    @JvmField val checklist_status_all = R.string.checklist_status_all
    @JvmField val checklist_status_done = R.string.checklist_status_done
    @JvmField val checklist_status_selector_title = R.string.checklist_status_selector_title
    @JvmField val checklist_status_todo = R.string.checklist_status_todo
    @JvmField val checklist_task_added = R.string.checklist_task_added
    @JvmField val checklist_task_deleted = R.string.checklist_task_deleted
    @JvmField val checklist_task_detail_error = R.string.checklist_task_detail_error
    @JvmField val checklist_toolbar_action_label = R.string.checklist_toolbar_action_label
    @JvmField val checklist_toolbar_title = R.string.checklist_toolbar_title
    @JvmField val checklist_undo = R.string.checklist_undo
    /**
     * The tracking_ entries are Int resource ids, like the rest. The label text comes from
     * resolving the id through a Context wherever it is used.
     */
    @JvmField val tracking_filter_all = R.string.tracking_filter_all
    @JvmField val tracking_filter_done = R.string.tracking_filter_done
    @JvmField val tracking_filter_todo = R.string.tracking_filter_todo
    @JvmField val tracking_new_task = R.string.tracking_new_task
    @JvmField val tracking_swipe_complete = R.string.tracking_swipe_complete
    @JvmField val tracking_swipe_remove = R.string.tracking_swipe_remove
    @JvmField val tracking_task_completed = R.string.tracking_task_completed
    @JvmField val tracking_task_detail = R.string.tracking_task_detail
    @JvmField val tracking_undo = R.string.tracking_undo
}
