/*
 * Runs city searches within one country and exposes each outcome as a ViewState in LiveData. Each
 * search call cancels the previous request and posts Loading. An empty query then yields an empty
 * Content list. Otherwise the Rx search result becomes Content on Success or Error on Failure.
 */
package citysearch2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import app.search.LocationSearch

import app.rx.Disposer
import app.rx.RxViewModelDelegate

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo

import net.wellavik.planner.features.city_search.models.City

import searcherror.SearchError

class CitySearchViewModel(
    private val countryId: String,
    private val searchCityListUseCase: LocationSearch
) :
    ViewModel(), Disposer by RxViewModelDelegate(), CitySearchView {

    /**
     * Begins in Waiting before any search runs.
     */
    private val stateLiveData by lazy { MutableLiveData<ViewState>(ViewState.Waiting()) }

    private var searchDisposable: Disposable? = null

    override val state: MutableLiveData<ViewState>
        get() = stateLiveData

    // region Event functions
    override fun search(query: String) {
        // Cancelling the earlier search keeps a slower, older result from overwriting the state of
        // a newer query.
        searchDisposable?.dispose()
        searchDisposable = null
        postLoading()
        if (query.isEmpty()) {
            // postValue delivers only the latest pending value, so this Content can replace the
            // Loading posted just above before observers see it.
            state.postValue(ViewState.Content(emptyList<City>()))
        } else {
            // onErrorResumeNext turns a thrown error into a Failure, so the stream ends in a value
            // that the map below turns into Content or Error.
            searchDisposable = searchCityListUseCase.searchCities(query, countryId, City::class)
                .onErrorResumeNext(CitySearchErrorMapper)
                .subscribeOn(subscribeScheduler)
                .map {
                    when (it) {
                        is Success -> ViewState.Content(it.value)
                        is Failure -> ViewState.Error(toViewModelError(it.error))
                    }
                }
                .observeOn(observeScheduler)
                .subscribe { viewState ->
                    state.value = viewState
                }
                .addTo(disposables)
        }
    }
    // endregion

    // region Functions
    private fun postLoading() {
        state.postValue(ViewState.Loading)
    }
    // endregion

    // region Helpers
    private fun toViewModelError(response: ErrorResponse): ErrorResponse =
        when (response) {
            else -> {
                // Passes every error through unchanged.
                response
            }
        }

    /**
     * Wraps any throwable in a Failure; for example, a timeout exception becomes
     * Failure(SearchError.Failed(exception)).
     */
    private object CitySearchErrorMapper : (Throwable) -> SingleSource<Result<List<City>, ErrorResponse>> {
        override fun invoke(exception: Throwable): SingleSource<Result<List<City>, ErrorResponse>> =
            Single.just(Failure(SearchError.Failed(exception)))
    }
    // endregion
}
