/*
 * Shows the task detail popup menu anchored to the stored view and dispatches the picked item to
 * the fragment. Search is opened through the fragment's view model, and discard shows the
 * fragment's discard dialog.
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

class PopupMenuHandler(private val view: View, private val fragment: TaskDetailFragment) :
    Function1<View, Unit> {

    companion object {
        /**
         * Public, so it can be called directly with any fragment. It returns true for every id, so
         * unknown items are consumed without any action.
         */
        fun onPopupItemClick(fragment: TaskDetailFragment, item: MenuItem): Boolean {
            when (item.itemId) {
                ExpenseViewIds.openSearch -> fragment.getViewModelOf().openSearch()
                ExpenseViewIds.discard -> fragment.showDiscardDialog()
            }
            return true
        }
    }

    override fun invoke(it: View) {
        // A null context or popup skips the menu silently. The it argument is never used.
        view.context?.let { context: Context ->
            context.popupMenu(view)?.let { popupMenu: PopupMenu ->
                popupMenu.menuInflater.inflate(MenuIds.taskDetail, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { item -> onPopupItemClick(fragment, item) }
                popupMenu.show()
            }
        }
    }
}
