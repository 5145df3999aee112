package app.ui.list

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

/** The view model of a list screen with a search field, as the app module binds it. */
interface ListContract {
    /** Each search's result, as a ViewState.Content holding a SearchResult. */
    fun viewState(): LiveData<ViewState>

    fun search(query: String)

    fun onCleared()
}
