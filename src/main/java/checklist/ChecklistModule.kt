/*
 * Builds the Koin module that registers the checklist's view models and list adapters. Koin fills
 * each get() from definitions in other modules, so every constructor's arguments must match types
 * registered there. The adapters are factories, so each injection gets a new instance, while the
 * viewModel definitions follow the ViewModel lifecycle of their owner.
 */
package checklist

import app.adapters.ArticleAdapter
import app.adapters.DealAdapter
import app.adapters.RecommendedVendorAdapter
import app.adapters.VendorAdapter
import app.expense.AddExpenseViewModel
import budget.BudgetAdapter
import checklist.tasks.TaskAdapter
import checklist.tasks.presentation.ChecklistTasksViewModelImpl
import checklist.viewmodel.ChecklistViewModelImpl
import checklist5.ChecklistView
import checklist5.TaskDetailViewModel
import expenses.presentation.ExpensesViewModel
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import norlaza.NorlaZaViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import planner.checklist.managetask.ManageTaskViewModel

/** Koin definitions of the checklist: the view models of its screens, over the task module's use cases. */
fun checklistModule(isChecklistEnabled: Lazy<Boolean>): Module = module {
    viewModel { ManageTaskViewModel(get(), get(), get()) }
    viewModel { AddExpenseViewModel(get(), get()) }
    viewModel { NorlaZaViewModel(get(), get()) }
    viewModel { ExpensesViewModel(get()) }
    factory { BudgetAdapter() }
    // The task list is a parameter given at injection time through parametersOf. It is not
    // resolved from the graph; the other three arguments are.
    viewModel { (tasks: List<TaskItem>) -> ChecklistTasksViewModelImpl(tasks, get(), get(), get()) }
    factory { TaskAdapter() }
    viewModel { ChecklistViewModelImpl(get(), get(), get(), get(), get(), get(), get()) }
    // bind lets this same definition also be resolved as ChecklistView.
    viewModel { TaskDetailViewModel(get(), get(), get(), get(), get(), get(), get()) } bind ChecklistView::class
    factory { VendorAdapter() }
    factory { ArticleAdapter() }
    factory { RecommendedVendorAdapter() }
    factory { DealAdapter() }
}
