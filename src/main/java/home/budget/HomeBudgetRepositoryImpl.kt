package home.budget

import budget.model.BudgetEntity2
import budget.model.toBudgetEntity
import mn.t_2
import service.BudgetService

class HomeBudgetRepositoryImpl(
    private val service: BudgetService
): HomeBudgetRepository {
    /**
     * Each call asks the service again and maps its answer with toBudgetEntity.
     */
    override fun getData(): t_2<BudgetEntity2> =
        service
            .getBudget()
            .s(jo.a_2.b())
            .k { it.toBudgetEntity() }
}
