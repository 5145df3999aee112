/*
 * Sends free-text feedback through a review use case and reports progress and result as ViewState
 * values on a LiveData. sendMessage first posts Loading, then starts a coroutine on the IO
 * dispatcher that builds the request and subscribes to the use case's Single, turning every
 * outcome into an Error or Content state. The subscription is added to disposables, which comes
 * with the Rx delegate. isValidReview is a separate check that can be run on the text before
 * sending.
 */
package reviews.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sendreview.SendReviewError
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import sendreview.SendReviewUseCase
import review.state.ReviewFailure
import review.state.ReviewState
import app.rx.Disposer
import app.rx.RxViewModelDelegate

class GiveFeedbackViewModelImpl(
    private val sendReviewUC: SendReviewUseCase,
    private val userId: String,
    private val appVersion: String,
    private val system: String,
    private val model: String,
    private val deviceToken: String
) : ViewModel(),
    ReviewFeedbackContract,
    Disposer by RxViewModelDelegate() {

    /**
     * Threshold shared by both splits in isValidReview, so a message needs at least two
     * space-separated or two line-separated pieces.
     */
    private val minWords = 2

    /**
     * Created on first access, so observers and sendMessage always get the same instance.
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    override fun sendMessage(message: String) {
        // postValue is used because it is safe from any thread, unlike the direct assignment made
        // once the result arrives.
        viewState.postValue(ViewState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            val input = SendReviewInput(
                rating = null,
                comment = message.trim(),
                userId = userId,
                appVersion = appVersion,
                system = system,
                model = model,
                deviceToken = deviceToken
            )
            // Converting any thrown error into a Failure means the subscriber below only ever gets
            // a result and needs no error callback.
            sendReviewUC.execute(input)
                .onErrorResumeNext { throwable ->
                    Single.just(Failure(ErrorResponse.Unexpected(throwable)))
                }
                .subscribeOn(subscribeScheduler)
                .map {
                    when (it) {
                        is Failure -> ViewState.Error(it.error.toViewModelError())
                        is Success -> ViewState.Content(ReviewState.Idle)
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    // Assigning value directly is only allowed on the main thread, so
                    // observeScheduler must deliver there.
                    viewState.value = it
                }.addTo(disposables)
        }
    }

    /**
     * Wraps the use case's NotSent error in ReviewFailure.ReviewNotSent, keeping the original
     * inside, and passes every other error through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        return if (this is SendReviewError.NotSent) {
            ReviewFailure.ReviewNotSent(this)
        } else {
            this
        }
    }

    override fun isValidReview(message: String): Boolean {
        val cleanContent = message.trim()
        // After trimming, "great app" splits into 2 pieces and passes, "ok" gives 1 and fails, and
        // an empty message also gives 1. Tabs do not split, and repeated spaces add empty pieces,
        // so "a  b" counts as 3.
        return (cleanContent.split(" ").size >= minWords) ||
            (cleanContent.split(System.lineSeparator()).size >= minWords)
    }
}
