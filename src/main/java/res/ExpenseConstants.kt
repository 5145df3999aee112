/*
 * Holds layout ids for inflation, each taken from this package's R class.
 */
package res

/** Layout resource ids read by this holder's users. */
object ExpenseConstants {
    /**
     * This is a layout id; ExpenseViewIds.filterBar is a view id with the same name, and neither
     * can stand in for the other.
     */
    @JvmField val filterBar = R.layout.checklist_filter_bar
    /**
     * The field name and the layout name differ: this id points at postponement_task.
     */
    @JvmField val fr_obvabex_task = R.layout.postponement_task
    @JvmField val obvabexBanner = R.layout.obvabex_banner
    @JvmField val progressHeader = R.layout.progress_header
    @JvmField val taskGroupItem = R.layout.task_group_item
    @JvmField val taskGroupSecondaryItem = R.layout.task_group_secondary_item
    @JvmField val taskItem = R.layout.task_item
}
