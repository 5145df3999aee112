/*
 * Contract for a deals card holder that loads a section, logs impressions and publishes impressed
 * indexes.
 */
package ui.dealscard

import androidx.lifecycle.MutableLiveData
import app.ui.toast.Event
import dealmodels.SectionModel
import uistate.StateHolder

interface DealsCardView : StateHolder<SectionModel> {
    fun logImpression(position: Int)
    val indexLiveData: MutableLiveData<Event<Int>>

    fun get()
}
