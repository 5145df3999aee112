/*
 * Drives the in-app review prompt by forwarding each ReviewActions call to one injected use case.
 * At session start, handleReviewsNewSession classifies the launch from the app version as a new
 * install, a new update or neither. It then resets review data and stamps the current time as each
 * case needs, and increments the session count in every case. sendReview runs the send use case on
 * Rx schedulers and publishes an error or a ReviewStateNone content state through the shared
 * viewState LiveData, which starts as Waiting. The remaining methods are one-line forwards that
 * record a user choice and return nothing.
 */
package app.reviews3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.reviews4.ReviewAction as AvoidShowOnCurrentVersionUseCase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import review.ReviewEligibility

import app.review11.ReviewRemover

import app.review6.ReviewEligibility as HasUserInteractedWithReviewsOnCurrentVersionUseCase

import app.review2.SetInternalReviewSentUseCase

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo

import java.util.Date

import logging.Logger

import app.review.action.ReviewAction as MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase

import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

import newappinstall.IsNewAppInstallUseCase

import app.review7.ReviewPromptPolicy

import openreviewlayer.HasToOpenReviewLayerUseCase

import reviews2.ReviewAction as PreventShowingInThisSessionUseCase

import reviews.ReviewDeleter

import app.review10.ReviewAction

import app.review8.ReviewAction as SetReviewDoneUseCase

import review.errors.ReviewError
import review.errors.ReviewState

import sendreview.SendReviewError
import sendreview.SendReviewUseCase

import reviews4.ReviewAction as IncreaseNumAppSessionsUseCase

import app.rx.Disposer
import app.rx.RxViewModelDelegate

/**
 * Each constructor use case backs one action, and several are imported under alias names that
 * differ from their declared types, so check the import aliases before swapping an implementation.
 */
class ReviewViewModel(
    private val sendReviewUC: SendReviewUseCase,
    private val hasToOpenReviewLayerUC: HasToOpenReviewLayerUseCase,
    private val wasDontReviewSelectedUC: ReviewEligibility,
    private val setInternalReviewSentUC: SetInternalReviewSentUseCase,
    private val isNewAppInstallUC: IsNewAppInstallUseCase,
    private val isNewAppUpdateUC: ReviewPromptPolicy,
    private val resetReviewsLogicDataUC: ReviewAction,
    private val setAppInstalledOrUpdatedDateUC: ReviewRemover,
    private val increaseNumAppSessionsUC: IncreaseNumAppSessionsUseCase,
    private val setRemindMeLaterDateUC: ReviewDeleter,
    private val setReviewDoneUC: SetReviewDoneUseCase,
    private val avoidShowOnCurrentVersionUC: AvoidShowOnCurrentVersionUseCase,
    private val markUserHasInteractedWithReviewsOnCurrentVersionUC: MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase,
    private val hasUserInteractedWithReviewsOnCurrentVersionUC: HasUserInteractedWithReviewsOnCurrentVersionUseCase,
    private val preventShowingInThisSessionUC: PreventShowingInThisSessionUseCase
) : ViewModel(),
    ReviewActions,
    Disposer by RxViewModelDelegate() {

    /**
     * Holds Waiting until sendReview posts a result, and is created lazily on first access.
     */
    override val viewState by lazy { MutableLiveData<ViewState>(ViewState.Waiting()) }
    /**
     * Calls the use case on every read, so no answer is cached between reads.
     */
    override val hasToOpenReviewLayer: Boolean get() = hasToOpenReviewLayerUC()

    /**
     * Handle the reviews logic at the start of a new session.
     *      On a new install, set the app installation date and reset the reviews logic data.
     *      On a new update, reset the reviews logic data and set a new date only if the user
     *      has interacted with the reviews on the current version.
     *      In every case, increase the number of app sessions.
     *
     * @param appVersion String
     */
    override fun handleReviewsNewSession(appVersion: String) {
        // A new install takes precedence: the update check runs only when the install check fails,
        // so at most one branch resets data or stamps the date.
        if(isNewAppInstallUC.check(appVersion)) {
            Logger.withTag("Reviews").log("handleReviewsNewSession: New install")
            // Date().time is the current time in epoch milliseconds, passed before the reset runs.
            setAppInstalledOrUpdatedDateUC.remove(Date().time)
            resetReviewsLogicDataUC.invoke()
        } else if(isNewAppUpdateUC.shouldRequestReview(appVersion)) {
            Logger.withTag("Reviews").log("handleReviewsNewSession: New update")
            // A "don't review" choice is first recorded as an interaction, so the check on the
            // next line sees it and a new date is set.
            if(wasDontReviewSelectedUC.invoke())
                markUserHasInteractedWithReviewsOnCurrentVersionUC.invoke()
            val userInteracted = hasUserInteractedWithReviewsOnCurrentVersionUC.invoke()
            // Runs after the interaction flag has been read, so userInteracted keeps its value
            // from before the reset.
            resetReviewsLogicDataUC.invoke()
            if (userInteracted) {
                Logger.withTag("Reviews").log("handleReviewsNewSession: User interacted --> set new date")
                setAppInstalledOrUpdatedDateUC.remove(Date().time)
            } else
                Logger.withTag("Reviews").log("handleReviewsNewSession: User didn't interact --> DON'T set new date")
        } else {
            Logger.withTag("Reviews").log("handleReviewsNewSession: Session is not install or update")
        }
        // Reached after all three branches, including plain launches that are neither install nor
        // update.
        increaseNumAppSessionsUC.invoke()
    }

    override fun setInternalReviewSent() {
        setInternalReviewSentUC()
    }

    /**
     * Sends the review info and posts the resulting view state.
     *
     * @param input SendReviewInput to execute the use case.
     */
    override fun sendReview(input: SendReviewInput) {
        sendReviewUC
            .execute(input)
            .onErrorResumeNext { throwable: Throwable ->
                Single.just(Failure(ErrorResponse.Unexpected(throwable)))
            }
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(ReviewState.ReviewStateNone)
                }
            }
            .observeOn(observeScheduler)
            .subscribe {
                // Set on observeScheduler, and each completed send replaces whatever state was
                // posted before.
                viewState.value = it
            }.addTo(disposables)
    }

    /**
     * Only SendReviewError.NotSent is wrapped in ReviewError.ReviewNotSent; any other
     * ErrorResponse, including the Unexpected one built in sendReview, is returned unchanged.
     */
    private fun ErrorResponse.toViewModelError() = when(this) {
        is SendReviewError.NotSent -> ReviewError.ReviewNotSent(this)
        else -> this
    }

    override fun setRemindMeLater() {
        // Passes the current time in epoch milliseconds, read at the moment of the call.
        setRemindMeLaterDateUC.deleteReview(Date().time)
    }

    override fun markUserInteracted() {
        markUserHasInteractedWithReviewsOnCurrentVersionUC.invoke()
    }

    override fun avoidShowOnCurrentVersion() {
        avoidShowOnCurrentVersionUC.invoke()
    }

    override fun preventShowingInThisSession() {
        preventShowingInThisSessionUC.invoke()
    }

    override fun increaseNumAppSessions() {
        increaseNumAppSessionsUC.invoke()
    }

    override fun setReviewDone() {
        setReviewDoneUC.invoke()
    }
}
