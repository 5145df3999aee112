/*
 * Holds view ids for findViewById. filterBar and obvabexBanner share their names with layout ids
 * in ExpenseConstants but are separate id resources. The progress and task-group ids come in sets
 * that are looked up together.
 */
package res

/** View id resource ids read by this holder's users. */
object ExpenseViewIds {
    /**
     * Together with discard, this gives the id of each of the two choices.
     */
    @JvmField val confirmAction = R.id.confirmAction
    @JvmField val discard = R.id.discard
    @JvmField val editLink = R.id.editLink
    @JvmField val filterBar = R.id.filterBar
    @JvmField val filterClickArea = R.id.filterClickArea
    @JvmField val filterCounter = R.id.filterCounter
    @JvmField val obvabexBanner = R.id.obvabexBanner
    @JvmField val openSearch = R.id.openSearch
    @JvmField val progressBar = R.id.progressBar
    @JvmField val progressTitle = R.id.progressTitle
    @JvmField val taskGroupExpandIcon = R.id.taskGroupExpandIcon
    @JvmField val taskGroupSubtitle = R.id.taskGroupSubtitle
    @JvmField val taskGroupTitle = R.id.taskGroupTitle
}
