package app.guestlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.ui.toast.Event
import bif.form.AddEntityViewModel
import com.bravatec.android.lib.base.classes.ViewState

/**
 * The entity form's view model for an event's guest lists: add, rename and remove a list, each
 * answered on the view state.
 */
interface GuestListContract :
        AddEntityViewModel,
        BaseViewModel {
    fun getViewState(): MutableLiveData<Event<ViewState>>
    fun addList(entityName: String)
    fun updateList(listId: Int, entityName: String)
    fun deleteList(listId: Int)

    override fun events(): LiveData<Event<ViewState>> = getViewState()
    override fun createBif(name: String) = addList(name)
    override fun updateBif(bifId: Int, name: String) = updateList(bifId, name)
    override fun removeBif(bifId: Int) = deleteList(bifId)
}
