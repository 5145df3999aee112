/*
 * Binds a selected checklist into the list's header holder and attaches a completion notifier
 * built for that same checklist.
 */
package app.homescreen

import checklist3.ChecklistEntity

internal class ChecklistSelectedHandler(
    private val fragment: HomeFragment
) : (ChecklistEntity) -> Unit {

    override fun invoke(checklist: ChecklistEntity) {
        with(fragment) {
            // Does nothing when the binding, list or header holder is absent.
            bindingOf()?.recyclerView?.findHeaderHolderOf()?.run {
                bindChecklist(checklist, ChecklistCompletionNotifier(fragment, checklist))
            }
        }
    }
}
