/*
 * Wraps the expense fragment's dismiss as a no-argument callback.
 */
package checklist.taskdetail2

import app.expense.ui.AddNewExpenseFragment

class DismissAction(private val fragment: AddNewExpenseFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.dismiss()
    }
}
