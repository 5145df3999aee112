package home.budget

import budget.model.BudgetEntity
import usecase.DataRepository

/**
 * Supplies budget data as BudgetEntity through the shared DataRepository contract.
 */
interface HomeBudgetRepository: DataRepository<BudgetEntity>
