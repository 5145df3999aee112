package services

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.TaskData
import net.wellavik.data.network.models.homescreen.UpdatedTaskData
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

/** The checklist card's API: the card, and a task of it marked done. */
interface VendorPresenter {
    @GET("tools/main/checklist")
    fun getTaskData(): Single<TaskData>

    @PATCH("tools/main/tasks/{taskId}")
    fun updateTask(@Path("taskId") taskId: Int, @Query("status") status: Int): Single<UpdatedTaskData>
}
