/*
 * Retrofit PATCH that sets a task's status through a query parameter and returns the raw Response
 * with an untyped body.
 */
package app.task.api

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Path
import retrofit2.http.PATCH
import retrofit2.http.Query

interface TaskStatusService {

    @PATCH("tools/main/tasks/{taskId}")
    fun updateStatus(
        @Path("taskId") taskId: Int,
        @Query("status") status: Int
    ): Single<Response<Any>>
}
