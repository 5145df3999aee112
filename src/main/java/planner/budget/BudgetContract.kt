/*
 * Declares a BudgetEntity state holder whose get starts a load.
 */
package planner.budget

import budget.model.BudgetEntity
import uistate.StateHolder

interface BudgetContract : StateHolder<BudgetEntity> {
    fun get()

}
