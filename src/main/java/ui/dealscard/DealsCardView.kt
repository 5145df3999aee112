package ui.dealscard

import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event
import model.SectionModel
import uistate.StateHolder

interface DealsCardView : StateHolder<SectionModel> {
    fun logImpression(position: Int)
    /**
     * Emits each position whose impression was logged successfully.
     */
    fun getIndexLiveData(): MutableLiveData<Event<Int>>

    fun get()
}
