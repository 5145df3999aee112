/*
 * Shows the task detail popup menu on the stored view and routes the selection to the fragment.
 * Search goes through the fragment's view model, and discard shows the fragment's discard dialog.
 */
package checklist.taskdetail2

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.bravatec.android.lib.android.extensions.popupMenu
import res.ExpenseViewIds
import res.MenuIds
import taskdetail.TaskDetailFragment

class TaskDetailPopupMenuHandler(private val view: View, private val fragment: TaskDetailFragment) :
    Function1<View, Unit> {

    companion object {
        /**
         * Private to this class. It returns true even for ids it does not handle, which marks
         * every click as consumed.
         */
        private fun onPopupItemClick(fragment: TaskDetailFragment, item: MenuItem): Boolean {
            when (item.itemId) {
                ExpenseViewIds.openSearch -> fragment.getViewModelOf().openSearch()
                ExpenseViewIds.discard -> fragment.showDiscardDialog()
            }
            return true
        }
    }

    override fun invoke(it: View) {
        // The menu is anchored to the constructor view, not the it argument. A null context or
        // popup means no menu is shown.
        view.context?.let { context: Context ->
            context.popupMenu(view)?.let { popupMenu: PopupMenu ->
                popupMenu.menuInflater.inflate(MenuIds.taskDetail, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { item -> TaskDetailPopupMenuHandler.onPopupItemClick(fragment, item) }
                popupMenu.show()
            }
        }
    }
}
