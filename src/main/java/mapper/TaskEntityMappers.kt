/*
 * Extension functions that turn the task library's remote entities into its domain entities: task
 * details go through EntityMappers, an expense list through the Converter's convert, and budgets
 * by copying their five fields in order.
 */
package mapper

import app.task.mapper.EntityMappers
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

/**
 * An empty Converter put in scope so that convert, which needs a Converter receiver, can be called
 * from these top-level functions.
 */
private object TaskEntityConverter : Converter

fun RemoteTaskDetailResponseEntity.toTaskDetailEntity(): TaskDetailResponseEntity =
    EntityMappers.toTaskDetailResponseEntity(this)

fun RemoteExpenseListEntity.toExpenseListEntity(): ExpenseListEntity =
    with(TaskEntityConverter) { this@toExpenseListEntity.convert(ExpenseListEntity::class) }

fun RemoteExpenseListEntity.Budget.toExpenseBudget(): ExpenseListEntity.Budget =
    ExpenseListEntity.Budget(id, title, categoryId, estimatedCost, finalCost)

fun RemoteBudgetEntity.toBudgetEntity(): BudgetEntity =
    BudgetEntity(id, title, categoryId, estimatedCost, finalCost)
