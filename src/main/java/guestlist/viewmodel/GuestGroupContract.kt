package guestlist.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.ui.toast.Event
import bif.form.AddEntityViewModel
import com.bravatec.android.lib.base.classes.ViewState

/**
 * Combined type that GuestGroupViewModel implements for the add, edit, delete and retry operations
 * and viewState.
 */
interface GuestGroupContract : AddEntityViewModel, BaseViewModel {
    val viewState: MutableLiveData<Event<ViewState>>
    fun addGroup(entityName: String)
    fun editGroup(groupId: Int, entityName: String)
    fun deleteGroup(groupId: Int)
}
