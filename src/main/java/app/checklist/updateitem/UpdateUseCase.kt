package app.checklist.updateitem

import checklist3.ChecklistItemEntity
import checklist3.toEntity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import services.VendorPresenter

/** Marks a task of the checklist card as done. */
class UpdateUseCase(private val service: VendorPresenter) {

    fun update(taskId: Int): Single<ChecklistItemEntity> =
        service.updateTask(taskId, 1).subscribeOn(Schedulers.io()).map { it.toEntity() }
}
