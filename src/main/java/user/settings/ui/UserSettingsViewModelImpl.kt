/*
 * Drives the account settings screen: each user action calls a use case for the current session
 * user and reports progress and results by posting ViewState values to one LiveData. Most actions
 * run as coroutines on the IO dispatcher and map any thrown error to a fixed ListState error. The
 * email-link action instead runs an Rx chain whose subscription is kept in the delegated
 * disposables. The email and password changes also write the returned session cookies for the web
 * base URL and refresh the session user from them. A retry entry point re-runs the last action
 * that stored itself in retryAction.
 */
package user.settings.ui

import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.user.password.ChangePasswordUseCase
import app.password.CheckPasswordUseCase
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import app.user.ChangeUserCommunitySettingsUseCase
import app.auth.CookieRepository
import app.userdeletion.DeleteUserAccountUseCase
import user.usecases.EditEmailUseCase
import config.server.ServerConfig
import app.errors.ErrorResponseBase
import app.ui.toast.Event
import app.usersettings2.UserSettingsUseCase
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import emailCheck.EmailChecker
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import events.SharedEvents
import app.state2.ActionState
import app.state2.ListState
import user.unlink.UnlinkAccountUseCase
import session.UserSession

/**
 * Every posted state goes through viewState.postValue, so the IO-thread coroutines and the Rx
 * observer can all publish without switching threads.
 */
internal class UserSettingsViewModelImpl(
    private val getUserSettingsUseCase: UserSettingsUseCase,
    private val deleteUserAccountUseCase: DeleteUserAccountUseCase,
    private val changeCommunitySettingsUseCase: ChangeUserCommunitySettingsUseCase,
    private val linkAccountUseCase: EmailChecker,
    private val editEmailUseCase: EditEmailUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val unlinkAccountUseCase: UnlinkAccountUseCase,
    private val checkPasswordUseCase: CheckPasswordUseCase,
    private val userProvider: UserSession,
    private val sharedEvents: SharedEvents,
    private val cookiesManager: CookieRepository,
    private val cookieManager: CookieManager,
    private val endpointsConfig: ServerConfig
) : ViewModel(), UserSettingsView, Disposer by RxViewModelDelegate() {

    /**
     * Null until onRetry finishes a load; it is written from the IO coroutine and read back
     * through settings.
     */
    var userSettings: net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings? =
        null

    /**
     * Only onRetry and showSubtitle store themselves here, so after any other action retry()
     * repeats whichever of those two ran last, or does nothing.
     */
    var retryAction: (() -> Unit)? = null

    override val viewState: MutableLiveData<com.bravatec.android.lib.base.classes.ViewState> by lazy {
        MutableLiveData<com.bravatec.android.lib.base.classes.ViewState>()
    }

    /**
     * Posts Loading before the load starts; Content(Muting) on success, Error(ListState.Failed) on
     * any throwable.
     */
    override fun onRetry() {
        postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val settingsDeferred = getUserSettingsUseCase.getUserSettings(
                    userProvider.user.userId, net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings::class
                )
                userSettings = settingsDeferred
                postContent(ActionState.Muting)
            } catch (e: Throwable) {
                postErrorState(ListState.Failed)
            }
        }
        // Assigned right after launch returns, so it is already set while the load is still
        // running.
        retryAction = { onRetry() }
    }

    /**
     * An ErrorCauseError is rebuilt as a new instance with the same cause, and every other
     * response passes through unchanged.
     */
    private fun toViewModelError(response: ErrorResponse): ErrorResponse =
        when (response) {
            is ErrorResponseBase.ErrorCauseError -> ErrorResponseBase.ErrorCauseError(response.cause)
            else -> response
        }

    private fun postContent(actionState: ActionState) {
        viewState.postValue(
            com.bravatec.android.lib.base.classes.ViewState.Content(actionState)
        )
    }

    private fun postLoading() {
        viewState.postValue(com.bravatec.android.lib.base.classes.ViewState.Loading)
    }

    /**
     * Edits the email, then stores the returned cookies and updates the session user; a throwable
     * at any step, including cookie storage, posts Error(ListState.Offline). This action does not
     * set retryAction.
     */
    override fun showFirstMessage(email: String) {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val newCookies = editEmailUseCase.edit(userProvider.user.userId, email, Cookies::class)
                val baseDomain = endpointsConfig.webBaseUrl()

                // Store the refreshed session cookies for the web domain
                mapOf(
                    "UC" to newCookies.uc,
                    COOKIE_ACCESS_TOKEN to newCookies.tkwwAccessToken,
                    COOKIE_REFRESH_TOKEN to newCookies.tkwwRefreshToken,
                    USER_ID to userProvider.user.userId,
                    "USER_TIPO" to newCookies.userType
                ).forEach { (key, value) ->
                    storeCookie(baseDomain, key, value)
                }

                // Runs only after all five cookies have been passed to storeCookie, so the string
                // read here comes after those writes.
                val updatedCookies = cookieManager.getCookie(baseDomain)

                cookiesManager.fillUserFromCookies(updatedCookies, userProvider.user)

                postContent(ActionState.Deleting)
            } catch (e: Throwable) {
                postErrorState(ListState.Offline)
            }
        }
    }

    /**
     * onErrorReturn turns a stream error into Failure(Unexpected), so the subscriber only ever
     * receives a Result: Failure posts the mapped error and Success posts Content(Linked).
     */
    override fun showSubtitle(email: String) {
        postWaiting()
        linkAccountUseCase(userProvider.user.userId, email)
            .onErrorReturn {
                toUnexpectedFailure(it)
            }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { response ->
                when (response) {
                    is Failure -> postErrorState(toViewModelError(response.error))
                    is Success -> viewState.postValue(
                        com.bravatec.android.lib.base.classes.ViewState.Content(ActionState.Linked)
                    )
                }

            }
            .addTo(disposables)
        retryAction = { showSubtitle(email) }
    }

    /**
     * On success the shared toast event gets Event(true) before Content(Sent) is posted, so the
     * toast is queued first.
     */
    override fun showDialogMessage(reason: String, password: String) {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                deleteUserAccountUseCase.deleteUserAccount(userProvider.user.userId, reason, password)
                sharedEvents.toastEvents().postValue(Event(true))
                postContent(ActionState.Sent)
            } catch (e: Throwable) {
                // Offline is told apart from the server's refusal (a wrong password).
                postErrorState(e as? ErrorResponse.NoInternet ?: ListState.Loading)
            }
        }
    }

    /**
     * No Waiting state is posted first, so the screen keeps its current state until
     * Content(Sending) or Error(Refreshing) arrives.
     */
    override fun updateCommunitySettings(communitySettings: ChangeUserCommunitySettingsInput) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                changeCommunitySettingsUseCase(
                    userProvider.user.userId,
                    communitySettings
                )
                postContent(ActionState.Sending)
            } catch (e: Throwable) {
                postErrorState(ListState.Refreshing)
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread: a passing check posts Content(Archived), a
     * failing one Error(ListState.Paging).
     */
    override fun showEmailError(password: String) {
        if (checkPasswordUseCase(password)) {
            postContent(ActionState.Archived)
        } else {
            postErrorState(ListState.Paging)
        }
    }

    /**
     * Unlinks by optionId for the current user; Content(Muted) on success, Error(ListState.Loaded)
     * on failure.
     */
    override fun showSelectedOption(optionId: Int) {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                unlinkAccountUseCase.invoke(userProvider.user.userId, optionId)
                postContent(ActionState.Muted)
            } catch (e: Throwable) {
                postErrorState(ListState.Loaded)
            }
        }
    }

    /**
     * Same cookie refresh sequence as showFirstMessage, but the cookies come from the password
     * change and failure posts Error(ListState.Empty).
     */
    override fun showTitle(password: String) {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val newCookies = changePasswordUseCase.changePassword(userProvider.user.userId, password, Cookies::class)
                val baseDomain = endpointsConfig.webBaseUrl()

                // Store the refreshed session cookies for the web domain
                mapOf(
                    "UC" to newCookies.uc,
                    COOKIE_ACCESS_TOKEN to newCookies.tkwwAccessToken,
                    COOKIE_REFRESH_TOKEN to newCookies.tkwwRefreshToken,
                    USER_ID to userProvider.user.userId,
                    "USER_TIPO" to newCookies.userType
                ).forEach { (key, value) ->
                    storeCookie(baseDomain, key, value)
                }

                val updatedCookies = cookieManager.getCookie(baseDomain)

                cookiesManager.fillUserFromCookies(updatedCookies, userProvider.user)

                postContent(ActionState.Archiving)
            } catch (e: Throwable) {
                postErrorState(ListState.Empty)
            }
        }
    }

    /**
     * A null value is stored as an empty string, not skipped; for example, a null userType still
     * writes "USER_TIPO" with an empty value.
     */
    private fun storeCookie(baseDomain: String, key: String, value: String?) {
        cookiesManager.setCookie(baseDomain, key, value.orEmpty())
    }

    /**
     * A new Waiting instance is created on each call rather than reusing one.
     */
    private fun postWaiting() {
        viewState.postValue(com.bravatec.android.lib.base.classes.ViewState.Waiting())
    }

    private fun postErrorState(error: ErrorResponse) {
        viewState.postValue(com.bravatec.android.lib.base.classes.ViewState.Error(error))
    }

    /**
     * Wraps the throwable in Unexpected so the Rx chain can carry it as a normal Failure value.
     */
    private fun toUnexpectedFailure(it: Throwable): Result<Boolean, ErrorResponse> {
        return Failure(ErrorResponse.Unexpected(it))
    }

    override fun retry() {
        // Does nothing when no retryable action has run yet.
        retryAction?.invoke()
    }

    override val settings: net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings?
        get() = userSettings

    /**
     * Disposes the Rx subscriptions before the base cleanup; the coroutines are tied to
     * viewModelScope, which the ViewModel cancels itself.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Cookie names written by both cookie refresh flows, next to the two literal names used inline
     * there.
     */
    private companion object {
        const val COOKIE_ACCESS_TOKEN = "tkww-access-token"
        const val COOKIE_REFRESH_TOKEN = "tkww-refresh-token"
        const val USER_ID = "USER_ID"
    }
}
