/*
 * Keeps the title, url, domain and website id that the screen sets, and later sends them to the
 * website info source when fetchWebsite runs. It publishes Loading, then either Content or Error,
 * on one LiveData. The inputs are read only when fetchWebsite is called, so the setters must run
 * before it. Stream errors are turned into Failure values, and the RsvpError kinds are mapped to
 * ValneViaFailure. Subscriptions are collected in disposables and released in onCleared.
 */
package app.website.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter

import app.website.model.ValneViaFailure
import app.website.model.ValneViaResult

import app.rx.Disposer
import app.rx.RxViewModelDelegate

import io.reactivex.rxjava3.kotlin.addTo

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite

import website.RsvpError
import website.WebsiteInfoSource

internal open class WebsiteViewModel(
    private val createWebsiteUC: WebsiteInfoSource
) : ViewModel(), WebsiteViewModelContract, Converter, Disposer by RxViewModelDelegate() {

    /**
     * Built by ViewStateLiveDataFactory on the first getViewState call; every later call returns
     * that same instance.
     */
    private val viewStateLiveData by lazy(ViewStateLiveDataFactory)
    private var title = ""
    private var url = ""
    private var domain = ""
    /**
     * Null until set; fetchWebsite sends 0 in its place, so setWebsiteId(null) results in
     * websiteId = 0L.
     */
    private var websiteId: Long? = null

    /**
     * The value is set directly, and LiveData allows that only on the main thread. The result
     * paths reach these helpers after observeOn(observeScheduler).
     */
    private fun showLoading() {
        getViewState().value = ViewState.Loading
    }

    private fun showError(
        response: ErrorResponse
    ) {
        getViewState().value = ViewState.Error(response)
    }

    fun showContent(content: ValneViaResult) {
        getViewState().value = ViewState.Content(content)
    }

    override fun setWebsiteId(websiteId: Long?) {
        this.websiteId = websiteId
    }

    override fun setUrl(url: String) {
        this.url = url
    }

    /**
     * The title is sent as eventUuid and the domain as eventId. Loading is shown at once, on the
     * caller's thread.
     */
    override fun fetchWebsite() {
        showLoading()

        // Errors become a Failure result; work runs on the subscribe scheduler and is observed on the observe scheduler
        createWebsiteUC.getWebsiteInfo(
            input = WebsiteInfoInput(
                eventUuid = getTitle(),
                rootUrl = getUrl(),
                websiteId = getWebsiteId() ?: 0L,
                eventId = getDomain()
            ),
            type = WeddingWebsite::class
        ).onErrorResumeNext(ExceptionToFailureMapper)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { websiteResult ->
                when (websiteResult) {
                    is Failure -> showError(response = websiteResult.error.toViewModelError())

                    is Success -> showContent(
                        content = ValneViaResult.Success(
                            website = websiteResult.value
                        )
                    )
                }
            }.addTo(disposables)
    }

    /**
     * Runs again with the inputs stored now. Each call adds another subscription to disposables.
     */
    override fun retry() {
        fetchWebsite()
    }

    /**
     * BadRequestError becomes ValidationError and UnexpectedError becomes Cancelled, each keeping
     * the original error as its cause. Any other error, including the Unexpected one made by
     * ExceptionToFailureMapper, passes through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when (this) {
        is RsvpError.BadRequestError -> ValneViaFailure.ValidationError(cause = this)
        is RsvpError.UnexpectedError -> ValneViaFailure.Cancelled(cause = this)
        else -> this
    }

    /**
     * Turns any throwable into a Single that emits Failure(ErrorResponse.Unexpected). The chain
     * then ends with a value instead of an error, so the subscribe call needs no error handler.
     */
    private object ExceptionToFailureMapper :
        (Throwable) -> SingleSource<out Result<WeddingWebsite, ErrorResponse>> {
        override fun invoke(
            exception: Throwable
        ): SingleSource<out Result<WeddingWebsite, ErrorResponse>> = Single.just(
            Failure(ErrorResponse.Unexpected(error = exception))
        )
    }
    /**
     * Initializer for the lazy delegate. Implementing Function0 lets the object be passed straight
     * to lazy.
     */
    private object ViewStateLiveDataFactory : Function0<MutableLiveData<ViewState>> {
        override fun invoke(): MutableLiveData<ViewState> = MutableLiveData<ViewState>()
    }
    override fun setTitle(title: String) {
        this.title = title
    }
    override fun getViewState(): MutableLiveData<ViewState> = viewStateLiveData
    open fun getWebsiteId(): Long? = websiteId
    override fun getUrl(): String = url
    override fun getTitle(): String = title
    override fun setDomain(domain: String) {
        this.domain = domain
    }
    open fun getDomain(): String = domain
    /**
     * Disposes every fetch subscription, so results that arrive after the ViewModel is cleared are
     * not written to the LiveData.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
