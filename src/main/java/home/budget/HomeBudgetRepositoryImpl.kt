package home.budget

import api.HomeBudgetService
import budget.model.BudgetEntity
import budget.model.toEntity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class HomeBudgetRepositoryImpl(
    private val service: HomeBudgetService
): HomeBudgetRepository {
    /**
     * Each call asks the service again and maps its answer with toEntity.
     */
    override fun execute(): Single<BudgetEntity> =
        service
            .getBudget()
            .subscribeOn(Schedulers.io())
            .map { it.toEntity() }
}
