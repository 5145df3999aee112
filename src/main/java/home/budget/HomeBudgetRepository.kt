package home.budget

import budget.model.BudgetEntity2
import repository.DataRepository

/**
 * Supplies budget data as BudgetEntity2 through the shared DataRepository contract.
 */
interface HomeBudgetRepository: DataRepository<BudgetEntity2>
