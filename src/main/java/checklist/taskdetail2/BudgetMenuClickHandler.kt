/*
 * Shows a budget popup menu anchored to the stored view and sends the chosen item to the task
 * detail fragment. invoke builds and shows the menu, and the companion's onBudgetMenuItemClick
 * decides what each item does with the stored budget.
 */
package checklist.taskdetail2

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.bravatec.android.lib.android.extensions.popupMenu
import net.wellavik.planner.multi.checklist.presentation.commons.models.Budget
import res.ExpenseViewIds
import res.MenuIds
import taskdetail.TaskDetailFragment
import res.StringIds

class BudgetMenuClickHandler(private val view: View, private val fragment: TaskDetailFragment, private val budget: Budget) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        // The clicked view passed in as it is ignored. If the context or the popup menu is null,
        // no menu appears.
        view.context?.let { context: Context ->
            context.popupMenu(view)?.let { popupMenu: PopupMenu ->
                popupMenu.menuInflater.inflate(MenuIds.budget, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { item -> BudgetMenuClickHandler.onBudgetMenuItemClick(fragment, budget, item) }
                popupMenu.show()
            }
        }
    }

    companion object {
        /**
         * Always returns true, even for unknown ids that do nothing, so the popup treats every
         * click as handled.
         */
        fun onBudgetMenuItemClick(fragment: TaskDetailFragment, budget: Budget, item: MenuItem): Boolean {
            when (item.itemId) {
                ExpenseViewIds.editLink -> {
                    // Both steps run in order: the view model is asked for the edit-budget dialog
                    // first, and then the budget's edit link URL is opened.
                    fragment.getViewModelOf().showDialog("Checklist", fragment.getString(StringIds.editBudget))
                    fragment.openUrl(budget.editLink.url)
                }

                ExpenseViewIds.confirmAction -> {
                    fragment.showConfirmDialog()
                }
            }
            return true
        }
    }
}
