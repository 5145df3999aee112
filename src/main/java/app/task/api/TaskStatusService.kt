package app.task.api

import mn.t_2
import ot0.d0_2
import st0.Path
import st0.n_2

interface TaskStatusService {

    /**
     * The taskId argument fills the {taskId} placeholder in this route.
     */
    @n_2("tools/main/tasks/{taskId}")
    fun updateStatus(
        @Path("taskId") taskId: Int,
        @st0.t_2("status") status: Int
    ): t_2<d0_2<Any>>
}
