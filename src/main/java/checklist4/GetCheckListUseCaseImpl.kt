package checklist4

import checklist3.ChecklistEntity
import checklistmodel.toChecklistEntity
import mn.t_2
import services.VendorPresenter

data class GetCheckListUseCaseImpl(private val service: VendorPresenter) : CheckListUseCase {
    /**
     * The lambda converts the service's task data into a ChecklistEntity.
     */
    override fun execute(): t_2<ChecklistEntity> =
            service.getTaskData().s(jo.a_2.b()).k { taskData -> toChecklistEntity(taskData) }
}
