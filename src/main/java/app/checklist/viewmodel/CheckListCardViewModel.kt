package app.checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import checklist3.ChecklistEntity
import checklist3.ChecklistItemEntity
import app.ui.toast.Event
import uistate.StateHolder

interface CheckListCardViewModel : StateHolder<ChecklistEntity> {

    /**
     * Posts the item from the update use case marked completed on success, or the passed item
     * reset to not completed on failure.
     */
    val updateResult: MutableLiveData<Event<ChecklistItemEntity>>

    /**
     * Loads the check list data
     * @param silent if true doesn't change the state to loading. Defaults to false
     */
    fun loadCard(silent: Boolean = false)
    fun updateItem(item: ChecklistItemEntity)
}
