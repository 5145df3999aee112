/*
 * Loads task data from the vendor service, subscribing on the IO scheduler, and maps each result
 * to a ChecklistEntity through toEntity.
 */
package checklist4

import checklist3.ChecklistEntity
import checklist3.toEntity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import services.VendorPresenter

data class GetCheckListUseCaseImpl(private val service: VendorPresenter) : CheckListUseCase {
    override fun execute(): Single<ChecklistEntity> =
            service.getTaskData().subscribeOn(Schedulers.io()).map { taskData -> taskData.toEntity() }
}
