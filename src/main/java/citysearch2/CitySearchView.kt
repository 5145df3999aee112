/*
 * Contract for a city search screen: a ViewState stream and a search action.
 */
package citysearch2

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

interface CitySearchView {

    val state: LiveData<ViewState>

    fun search(query: String)

}
