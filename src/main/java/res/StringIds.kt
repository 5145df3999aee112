/*
 * Holds string ids, mostly in sets that are picked between at run time. Some names are camel case
 * and some are snake case, and each name must be used as written.
 */
package res

/** String resource ids read by this holder's users. */
object StringIds {
    /**
     * The with-message and without-message hints form a pair; the caller chooses one depending on
     * whether a message exists.
     */
    @JvmField val accessibilityHintWithMessage = R.string.accessibilityHintWithMessage
    @JvmField val accessibilityHintWithoutMessage = R.string.accessibilityHintWithoutMessage
    @JvmField val accessibilityTitleForm = R.string.accessibilityTitleForm
    @JvmField val bannerCloseDescription = R.string.bannerCloseDescription
    /**
     * Pairs with expandedDescription, so that each expand state has its own accessibility text.
     */
    @JvmField val collapsedDescription = R.string.collapsedDescription
    @JvmField val common_close_button = R.string.common_close_button
    @JvmField val editBudget = R.string.editBudget
    @JvmField val expandedDescription = R.string.expandedDescription
    @JvmField val filterAction = R.string.filterAction
    /**
     * filterAll, filterDone and filterPending are the three filter choices, each with its own
     * label.
     */
    @JvmField val filterAll = R.string.filterAll
    @JvmField val filterDone = R.string.filterDone
    @JvmField val filterPending = R.string.filterPending
    @JvmField val filterPrefix = R.string.filterPrefix
    @JvmField val filterSubtag = R.string.filterSubtag
    @JvmField val filterTitle = R.string.filterTitle
    /**
     * Pairs with multi_checklist_task_data_error, the retry label shown with that error.
     */
    @JvmField val multi_checklist_retry_button = R.string.multi_checklist_retry_button
    @JvmField val multi_checklist_task_data_error = R.string.multi_checklist_task_data_error
    @JvmField val progressCount = R.string.progressCount
}
