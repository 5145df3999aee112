package eventform.settings.view

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import app.base.BaseViewModel

/**
 * [BaseViewModel] returns livedata of states and actions which handle the user interactions
 */
interface EventFormSettingsView : BaseViewModel {
    /**
     * Method to get the selected item ids
     *
     * @return [MutableSet] returns all the selected item id's
     */
    val selectedIds: MutableSet<Int>

    /**
     * Method to set the item as selected
     *
     * @param selectedIds contains the list of ID's
     */
    fun setSelectedIds(selectedIds: List<Int>)

    /**
     * Exposes the current ViewState as LiveData for the view to observe.
     */
    val viewState: LiveData<ViewState>

    fun dismiss()
    /**
     * These take an item index, not an id as the selection methods do.
     */
    fun addItem(itemIndex: Int)
    fun removeItem(itemIndex: Int)
}
