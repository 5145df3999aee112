/*
 * Exposes guest-menu add, edit and delete operations and maps them onto the generic
 * AddEntityViewModel contract through default methods. An implementation therefore only supplies
 * the menu-specific methods and the state LiveData.
 */
package app.guestmenu.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.ui.toast.Event
import com.bravatec.android.lib.base.classes.ViewState
import bif.form.AddEntityViewModel

interface GuestMenuActions : AddEntityViewModel, BaseViewModel {
    /** One event per request: Loading, then the saved or removed menu or the error. */
    fun getState(): MutableLiveData<Event<ViewState>>
    fun addMenuItem(entityName: String)
    fun editMenuItem(menuItemId: Int, entityName: String)
    fun deleteMenuItem(menuItemId: Int)

    /**
     * events() returns the same object as getState(), so values set through the mutable form reach
     * observers of events().
     */
    override fun events(): LiveData<Event<ViewState>> = getState()
    override fun createBif(name: String) = addMenuItem(name)
    override fun updateBif(bifId: Int, name: String) = editMenuItem(bifId, name)
    override fun removeBif(bifId: Int) = deleteMenuItem(bifId)
}
