/*
 * Maps the generic AddEntityViewModel operations onto guest group calls: create, update and remove
 * go to addGroup, editGroup and deleteGroup. events exposes the viewState that implementers must
 * supply.
 */
package guestlist.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.ui.toast.Event
import bif.form.AddEntityViewModel
import com.bravatec.android.lib.base.classes.ViewState

interface GuestGroupContract : AddEntityViewModel, BaseViewModel {
    val viewState: MutableLiveData<Event<ViewState>>
    fun addGroup(entityName: String)
    fun editGroup(groupId: Int, entityName: String)
    fun deleteGroup(groupId: Int)

    override fun events(): LiveData<Event<ViewState>> = viewState
    override fun createBif(name: String) = addGroup(name)
    override fun updateBif(bifId: Int, name: String) = editGroup(bifId, name)
    override fun removeBif(bifId: Int) = deleteGroup(bifId)
}
