package bif.form

import androidx.lifecycle.LiveData
import app.ui.toast.Event
import com.bravatec.android.lib.base.classes.ViewState
import gm0.BaseViewModel

/**
 * A view model that adds, renames and removes one kind of entity (group, menu, list, e-mail)
 * through the small entity form. The form hands it to its connection-error view for retry.
 */
interface AddEntityViewModel : BaseViewModel {
    /** Loading, the saved or removed entity ([EmailFormResult]) or the error, one event each. */
    fun events(): LiveData<Event<ViewState>>
    fun createBif(name: String)
    fun updateBif(bifId: Int, name: String)
    fun removeBif(bifId: Int)
    fun isValidInput(text: String): Boolean = text.isNotBlank()
    fun onCleared()
}
