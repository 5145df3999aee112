package app.guestlist.email

import androidx.lifecycle.LiveData
import app.ui.toast.Event
import bif.form.AddEntityViewModel
import com.bravatec.android.lib.base.classes.ViewState

/**
 * The small entity form's view model for a guest's e-mail: the form saves the entity at an index,
 * checks the typed text, and reports its states on viewState.
 */
internal interface GuestEntityValidator : AddEntityViewModel {
    val viewState: LiveData<Event<ViewState>>
    fun addEntity(entityName: String)
    fun saveEntity(index: Int, entityName: String)
    fun removeEntity(index: Int)
    fun isValidEntity(entityName: String): Boolean = entityName.isNotBlank()
    fun notifyDismiss()
}
