/*
 * Declares the Retrofit endpoints for checklist tasks, their notes, budgets and vendor-category
 * links, each returning an RxJava Single of the raw Response. Because the Response is wrapped,
 * non-2xx statuses are emitted as values for the caller to inspect, and only transport failures
 * reach onError. Most bodies are wrapped in PojoResponse, while deleteTask, addTaskNote and
 * addNorlaZa leave their bodies untyped.
 */
package app.task.api

import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteObvabexTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface TaskService {
    @GET("checklist/home")
    fun getTaskList(): Single<Response<PojoResponse<RemoteTaskListResponseEntity>>>

    /**
     * taskId fills the {taskId} path segment.
     */
    @GET("checklist/task/{taskId}")
    fun getTask(
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /**
     * Fields are sent form-encoded, and Retrofit omits a field whose value is null, so
     * description, date and period may be absent from the request.
     */
    @FormUrlEncoded
    @POST("checklist/task")
    fun createTask(
        @Field("title") title: String,
        @Field("description") description: String?,
        @Field("date") date: String?,
        @Field("period") periodId: Int?,
        @Field("category") categoryId: Int
    ): Single<Response<PojoResponse<RemoteTaskResponseEntity>>>

    /**
     * Sends the same fields as createTask, but as a PUT to the task's own path.
     */
    @FormUrlEncoded
    @PUT("checklist/task/{taskId}")
    fun updateTask(
        @Path("taskId") taskId: Int,
        @Field("title") title: String,
        @Field("description") description: String?,
        @Field("date") date: String?,
        @Field("period") periodId: Int?,
        @Field("category") categoryId: Int
    ): Single<Response<PojoResponse<RemoteTaskResponseEntity>>>

    /**
     * The body is left untyped as Any.
     */
    @DELETE("checklist/task/{taskId}")
    fun deleteTask(@Path("taskId") taskId: Int): Single<Response<Any>>

    @GET("checklist/task/form")
    fun getTaskForm(): Single<Response<PojoResponse<RemoteTaskFormResponseEntity>>>

    @GET("checklist/task/{taskId}/form")
    fun getTaskFormData(
        @Path("taskId") taskId: Int?
    ): Single<Response<PojoResponse<RemoteTaskFormResponseEntity>>>

    /**
     * Retrofit maps parameters by annotation, so the field and the path argument may appear in
     * either order.
     */
    @FormUrlEncoded
    @POST("checklist/task/{taskId}/note")
    fun addTaskNote(
        @Field("text") text: String,
        @Path("taskId") taskId: Int
    ): Single<Response<Any>>

    /**
     * The form variant returns a RemoteExpenseListEntity, while the next call returns a bare list
     * of its Budget items.
     */
    @GET("checklist/task/budget/categories/form")
    fun getBudgetCategoriesForm(): Single<Response<PojoResponse<RemoteExpenseListEntity>>>

    @GET("checklist/task/budget/categories")
    fun getBudgetCategories(): Single<Response<PojoResponse<List<RemoteExpenseListEntity.Budget>>>>

    /**
     * estimatedCost is sent as the Float's text form; e.g. 120.5f becomes 120.5.
     */
    @FormUrlEncoded
    @POST("checklist/task/budget")
    fun createBudget(
        @Field("title") title: String,
        @Field("categoryId") categoryId: Int,
        @Field("estimatedCost") estimatedCost: Float
    ): Single<Response<PojoResponse<RemoteBudgetEntity>>>

    /**
     * Linking returns the updated task detail, as the matching unlink call does.
     */
    @FormUrlEncoded
    @POST("checklist/task/{taskId}/budget/link")
    fun linkBudgetToTask(
        @Field("idBudget") budgetId: Int,
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /**
     * Takes only the task id, since no budget id is sent.
     */
    @DELETE("checklist/task/{taskId}/budget/link")
    fun unlinkBudgetFromTask(
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /**
     * Mirrors the budget link, with idCategory as the form field.
     */
    @FormUrlEncoded
    @POST("checklist/task/{taskId}/vendor/category/link")
    fun linkVendorCategoryToTask(
        @Field("idCategory") categoryId: Int,
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    @DELETE("checklist/task/{taskId}/vendor/category/link")
    fun unlinkVendorCategoryFromTask(
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    @GET("checklist/postponedModal")
    fun getNorlaZaModal(): Single<Response<PojoResponse<RemoteObvabexTaskInfoResponseEntity>>>

    /**
     * A POST with no parameters or body, whose response body is untyped.
     */
    @POST("checklist/addNorlaZa")
    fun addNorlaZa(): Single<Response<Any>>
}
