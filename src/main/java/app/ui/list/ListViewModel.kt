package app.ui.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ViewState
import list.model.ListItem
import model.SearchResult

/**
 * Holds the items a list screen was opened with (handed in as the definition's parameter); a
 * search gives those whose title holds the query, ignoring case, in the order they were given.
 */
class ListViewModel(val items: List<Any>) : ViewModel(), ListContract {

    private val state = MutableLiveData<ViewState>()

    override fun viewState(): LiveData<ViewState> = state

    override fun search(query: String) {
        val results = items.filterIsInstance<ListItem>()
            .filter { it.title?.contains(query, ignoreCase = true) == true }
        state.value = ViewState.Content(SearchResult(results))
    }

    public override fun onCleared() {
        super.onCleared()
    }
}
