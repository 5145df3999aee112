/*
 * Builds a Koin module that wires task, budget, expense and category components. Four repositories
 * and the remote data source are singletons, while every use case and source is a factory, so each
 * injection creates a new object. Each definition can be looked up by its concrete class or by the
 * interface named in bind. Its constructor argument comes from get(), which Koin resolves by type
 * when the instance is first requested.
 */
package app.di9

import app.budget.BudgetItemUseCase
import app.budget.BudgetItemUseCaseImpl
import app.task.DefaultTaskCreator
import app.task.TaskCreator
import app.task.api.TaskRemoteDataSource
import app.task.api.TaskRemoteDataSourceImpl
import app.task.repository.BudgetRepositoryImpl
import app.task.repository.BudgetTaskRepositoryImpl
import app.task.repository.TaskRepositoryImpl
import app.task.repository.TaskDetailRepositoryImpl
import app.task.usecase.TaskDetailUseCase
import app.task.usecase.TaskFetcher
import expenses.domain.ExpenseListUseCase
import budget.expense.ExpenseListUseCaseImpl
import app.categories.GetCategoriesUseCase
import budget.source.GetCategoriesUseCaseImpl
import budget.task.BudgetTaskRepository
import budget.task.BudgetTaskSource
import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.dsl.bind
import org.koin.dsl.module
import task.TaskDetailDataSource
import task.api.BudgetExpenseApi
import task.api.BudgetTaskApi
import task.api.CategoryTaskApi
import task.api.TaskApi
import addpostponedtasks.AddNorlaZaUseCase
import task.deletestatus.AddNorlaZaUseCaseImpl
import task.detail.TaskDetailFetcher
import task.detail.TaskDetailFetcherImpl
import edittask.EditTaskUseCase
import task.item.EditTaskUseCaseImpl
import task.note.TaskNoteSource
import task.note.TaskNoteSourceImpl
import task.postponement.TaskPostponer
import task.postponement.TaskPostponerImpl
import postponedtaskinfo.GetPostponedTaskInfoUseCase
import task.postponementinfo.GetPostponedTaskInfoUseCaseImpl
import gettasks.GetAllTasksUseCase
import task.status.GetAllTasksUseCaseImpl
import tasks.IncompleteTaskStatusSource
import task.undo.IncompleteTaskStatusSourceImpl
import task2.TaskDeleteUseCase
import task2.TaskDeleter
import tasks.TaskStatusSource
import tasks.TaskStatusSourceImpl
import usecase.taskform.TaskFormFetcher
import usecase.taskform.TaskFormSource

/**
 * The three parameters are read only by the remote data source definition, and the lambda is
 * passed on without being called, so building the module never checks connectivity.
 */
fun createApiModule(
    coreApiUrl: String,
    toolsApiUrl: String,
    isInternetAvailable: () -> Boolean
) = module {
    // Repository
    single { BudgetTaskRepositoryImpl(get()) } bind BudgetTaskApi::class
    // As a single, this gives the same cached instance whether it is resolved as BudgetExpenseApi
    // or as BudgetRepositoryImpl within one Koin container.
    single { BudgetRepositoryImpl(get()) } bind BudgetExpenseApi::class
    single { TaskDetailRepositoryImpl(get()) } bind CategoryTaskApi::class
    single { TaskRepositoryImpl(get()) } bind TaskApi::class
    // Data Sources
    single {
        // HttpClient needs a definition somewhere in the started Koin application, or get throws
        // when this singleton is first created.
        TaskRemoteDataSourceImpl(
            httpClient = get<HttpClient>(),
            coreApiUrl = coreApiUrl,
            toolsApiUrl = toolsApiUrl,
            isInternetAvailable = isInternetAvailable
        )
    } bind TaskRemoteDataSource::class

    // UseCases
    factory { BudgetItemUseCaseImpl(get()) } bind BudgetItemUseCase::class
    factory { GetAllTasksUseCaseImpl(get()) } bind GetAllTasksUseCase::class
    factory { TaskDeleteUseCase(get()) } bind TaskDeleter::class
    factory { ExpenseListUseCaseImpl(get()) } bind ExpenseListUseCase::class
    factory { GetCategoriesUseCaseImpl(get()) } bind GetCategoriesUseCase::class
    factory { TaskDetailUseCase(get()) } bind TaskFetcher::class
    factory { BudgetTaskRepository(get()) } bind BudgetTaskSource::class
    // The fully qualified name picks the TaskDetailRepositoryImpl in package task, a different
    // class from the imported app.task.repository one registered above as a singleton.
    factory { task.TaskDetailRepositoryImpl(get()) } bind TaskDetailDataSource::class
    factory { TaskDetailFetcherImpl(get()) } bind TaskDetailFetcher::class
    factory { TaskStatusSourceImpl(get()) } bind TaskStatusSource::class
    factory { AddNorlaZaUseCaseImpl(get()) } bind AddNorlaZaUseCase::class
    factory { TaskPostponerImpl(get()) } bind TaskPostponer::class
    // Qualified names keep this pair separate from the imported app.task.usecase TaskDetailUseCase
    // and TaskFetcher registered above, so both fetcher types can be injected side by side.
    factory { task.usecase.TaskDetailUseCase(get()) } bind task.usecase.TaskFetcher::class
    factory { TaskNoteSourceImpl(get()) } bind TaskNoteSource::class
    factory { TaskFormFetcher(get()) } bind TaskFormSource::class
    factory { DefaultTaskCreator(get()) } bind TaskCreator::class
    factory { GetPostponedTaskInfoUseCaseImpl(get()) } bind GetPostponedTaskInfoUseCase::class
    factory { IncompleteTaskStatusSourceImpl(get()) } bind IncompleteTaskStatusSource::class
    factory { EditTaskUseCaseImpl(get()) } bind EditTaskUseCase::class
}
