/*
 * Loads friends from FriendsSource and publishes Loading, then Content or Error, to viewState.
 * Errors thrown by the source are folded into Failure results, so the stream ends in an Error
 * state instead of an error signal. RequestError failures become FriendsError.NotFound before
 * reaching the view. Each subscription is stored in the delegated disposables, which onCleared
 * clears.
 */
package app.inbox.sendtofriend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.inbox.friends.FriendList
import app.inbox.friends.FriendsError
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import friends.FriendError
import friends.FriendsSource
import io.reactivex.rxjava3.core.Single
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend

class FriendListViewModel(
    private val getFriendListUC: FriendsSource
) : ViewModel(), FriendListContract, Disposer by RxViewModelDelegate() {

    /**
     * Created lazily on first access; postValue lets states be set from the background scheduler.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    /**
     * Each call starts a new subscription; earlier ones stay in disposables until onCleared.
     */
    override fun loadFriends() {
        viewState.postValue(ViewState.Loading)
        val subscription = getFriendListUC.getFriends(Friend::class)
            // a thrown error is turned into a Failure result
            .onErrorResumeNext { exception -> Single.just(Failure(FriendError.RequestError(exception))) }
            // run the request on the subscribe scheduler
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Success -> ViewState.Content(FriendList(result.value))
                    is Failure -> ViewState.Error(result.error.mapErrorResponse())
                }
            }
            // deliver the state on the main scheduler
            .observeOn(observeScheduler)
            .subscribe { state -> viewState.postValue(state) }
        // keep the subscription with the delegate's disposables
        disposables.add(subscription)
    }

    /**
     * Clearing disposes in-flight requests, so no state is posted once the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        // release the subscriptions held by the delegate
        disposables.clear()
    }

    /**
     * Only RequestError is replaced, with a new NotFound; every other error passes through
     * unchanged.
     */
    private fun ErrorResponse.mapErrorResponse() =
        when (this) {
            is FriendError.RequestError -> FriendsError.NotFound()
            else -> this
        }
}
