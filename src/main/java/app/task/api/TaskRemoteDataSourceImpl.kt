/*
 * Wraps a remote task and budget HTTP API as a data source that returns RxJava Singles of Result
 * values. Each public method builds a service through httpClient, picks one service call, and
 * passes it to executeWhenOnline or executeWhenOnlineBoolean. Those two check connectivity first,
 * then turn each Response into a Success or a typed CustomError failure. Calls whose success body
 * is a PojoResponse envelope are unwrapped afterwards to the envelope's response field. Every call
 * goes to toolsApiUrl except the completion-status update, which is the only one sent to
 * coreApiUrl.
 */
package app.task.api

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteObvabexTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity
import retrofit2.Response

/**
 * isInternetAvailable is a function rather than a stored flag, so it is asked again on each call,
 * at the moment the Single is built, not when it is subscribed.
 */
class TaskRemoteDataSourceImpl(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val toolsApiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : TaskRemoteDataSource {

    override fun getTaskList(): Single<Result<RemoteTaskListResponseEntity, CustomError>> {
        // The map leaves a Failure untouched and replaces a successful PojoResponse with its inner
        // response, so callers never see the envelope.
        return executeWhenOnline(createTaskApi().getTaskList()).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun refreshTasks(): Single<Result<Boolean, CustomError>> {
        // The result is Success(true) for any 2xx status, and the response body is never read.
        return executeWhenOnlineBoolean(createTaskApi().addNorlaZa())
    }

    override fun getBudgetTaskDetail(budgetId: Int, taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return executeWhenOnline(createTaskApi().linkBudgetToTask(budgetId, taskId)).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun createTask(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int
    ): Single<Result<RemoteTaskResponseEntity, CustomError>> {
        return executeWhenOnline(createTaskApi().createTask(title, description, date, period, category)).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun createBudget(title: String, categoryId: Int, estimatedCost: Float): Single<Result<RemoteBudgetEntity, CustomError>> {
        return executeWhenOnline(createTaskApi().createBudget(title, categoryId, estimatedCost)).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun getTaskDetail(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return executeWhenOnline(createTaskApi().unlinkBudgetFromTask(taskId)).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun getTaskDetailsById(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return executeWhenOnline(createTaskApi().unlinkVendorCategoryFromTask(taskId)).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun updateTask(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int
    ): Single<Result<RemoteTaskResponseEntity, CustomError>> {
        return executeWhenOnline(createTaskApi().updateTask(taskId, title, description, date, period, category)).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun deleteTask(taskId: Int): Single<Result<Boolean, CustomError>> {
        return executeWhenOnlineBoolean(createTaskApi().deleteTask(taskId))
    }

    override fun markTaskCompleted(taskId: Int): Single<Result<Boolean, CustomError>> {
        // For example, markTaskCompleted(7) sends updateStatus(7, 1) to the core API, while
        // postponeTask(7) sends updateStatus(7, 0) to the same endpoint.
        return setTaskCompleted(taskId, isCompleted = true)
    }

    override fun postponeTask(taskId: Int): Single<Result<Boolean, CustomError>> {
        return setTaskCompleted(taskId, isCompleted = false)
    }

    override fun addTaskComment(text: String, taskId: Int): Single<Result<Boolean, CustomError>> {
        return executeWhenOnlineBoolean(createTaskApi().addTaskNote(text, taskId))
    }

    override fun getExpenses(): Single<Result<RemoteExpenseListEntity, CustomError>> {
        return executeWhenOnline(createTaskApi().getBudgetCategoriesForm()).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun getExpenseBudgets(): Single<Result<List<RemoteExpenseListEntity.Budget>, CustomError>> {
        return executeWhenOnline(createTaskApi().getBudgetCategories()).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun getObvabexInfo(): Single<Result<RemoteObvabexTaskInfoResponseEntity, CustomError>> {
        return executeWhenOnline(createTaskApi().getNorlaZaModal()).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun getTaskFormData(taskId: Int?): Single<Result<RemoteTaskFormResponseEntity, CustomError>> {
        // A null taskId selects getTaskForm, which takes no id; any other value, including 0, is
        // passed to getTaskFormData.
        return executeWhenOnline(
            when (taskId) {
                null -> createTaskApi().getTaskForm()
                else -> createTaskApi().getTaskFormData(taskId)
            },
        ).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun getTaskSummary(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return executeWhenOnline(createTaskApi().getTask(taskId)).map { result ->
            result.unwrapPojoResult()
        }
    }

    override fun getTaskDetailByCategory(categoryId: Int, taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return executeWhenOnline(createTaskApi().linkVendorCategoryToTask(categoryId, taskId)).map { result ->
            result.unwrapPojoResult()
        }
    }

    // The core API expects the completion flag as 1 or 0.
    private fun setTaskCompleted(taskId: Int, isCompleted: Boolean): Single<Result<Boolean, CustomError>> {
        return executeWhenOnlineBoolean(createCoreApi().updateStatus(taskId, if (isCompleted) 1 else 0))
    }

    /**
     * A fresh service object is requested from httpClient on every call, and this class caches
     * none.
     */
    private fun createTaskApi(): TaskService = httpClient.create(
        service = TaskService::class.java,
        baseUrl = toolsApiUrl,
    )

    private fun createCoreApi(): TaskStatusService = httpClient.create(
        service = TaskStatusService::class.java,
        baseUrl = coreApiUrl,
    )

    /**
     * Connectivity is checked once, when this method runs. When offline, it returns an
     * already-resolved Single holding Failure(NoInternet) and never subscribes to source. Errors
     * emitted by the source itself, such as thrown network exceptions, are not mapped here and
     * reach subscribers as Single errors rather than as Failure values.
     */
    private fun <T> executeWhenOnline(
        source: Single<Response<T>>,
    ): Single<Result<T, CustomError>> =
        when (isInternetAvailable()) {
            true -> source.map { response -> response.toResult() }
            false -> Single.just(Failure(NoInternet()))
        }

    /**
     * This mirrors executeWhenOnline for endpoints whose body is ignored, so the offline result is
     * the same Failure(NoInternet).
     */
    private fun executeWhenOnlineBoolean(source: Single<Response<Any>>): Single<Result<Boolean, CustomError>> =
        when (isInternetAvailable()) {
            true -> source.map { response -> response.toBooleanResult() }
            false -> Single.just(Failure(NoInternet()))
        }

    private fun <T> Response<T>.toResult(): Result<T, CustomError> = when {
        // A 2xx response with a null body becomes Failure(NotFound()) with no exception attached.
        // For example, a 204 reply with no content is reported as NotFound.
        isSuccessful -> body()?.let { Success(it) } ?: Failure(NotFound())
        else ->
            Failure(
                code().toCustomError(Throwable(errorBody()?.string())),
            )
    }

    private fun Response<Any>.toBooleanResult(): Result<Boolean, CustomError> = when {
        // Only the status decides the result here, so a 2xx reply with any body, or none, yields
        // Success(true).
        isSuccessful -> Success(true)
        else ->
            Failure(
                code().toCustomError(Throwable(errorBody()?.string())),
            )
    }

    /**
     * Only the success case changes. A Failure is returned as it is, so its CustomError subtype,
     * for example NoInternet or NotFound, survives the unwrap.
     */
    private fun <T> Result<PojoResponse<T>, out CustomError>.unwrapPojoResult(): Result<T, CustomError> = when (this) {
        is Success -> Success(value.response)
        is Failure -> this
    }

    // Maps an HTTP status code to the matching error type.
    private fun Int.toCustomError(exception: Throwable): CustomError =
        when (this) {
            // Only 400, 401 and 404 get their own types. For example, 403 or 500 both fall to
            // Unexpected, and so does a 2xx code if one ever reached here.
            401 -> Unauthorized(exception = exception)
            400 -> BadRequest(exception = exception)
            404 -> NotFound(exception = exception)
            else -> Unexpected(exception = exception)
        }
}
