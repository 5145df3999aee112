package planner.budget

import budgetmodel.BudgetEntity
import uistate.StateHolder

/**
 * Exposes the budget card and UI state; get() loads the card.
 */
interface BudgetContract : StateHolder<BudgetEntity> {
    fun get()

}
