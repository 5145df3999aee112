/*
 * Drives the edit-profile screen by running the profile load and save use cases in viewModelScope
 * and reporting progress through the viewState LiveData. Each operation first posts a Waiting or
 * Loading state, then Content or Error when its coroutine finishes. Each one also records itself
 * as retryAction, so retry() repeats the most recently started request. The user id is read from
 * the session inside the coroutine, not when the call is made.
 */
package presentation.editprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.SharedEvents
import app.ui.toast.Event
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.model.UserProfileV2
import onboarding.error.OnboardingError
import onboarding.error.OnboardingState
import session.UserSession
import userprofile.UserProfileUseCase
import userprofile2.SaveUserProfileUseCase
import userroles.UserRolesProvider

class EditProfileViewModelV2(
    private val sharedEvents: SharedEvents,
    private val getRoleListUC: UserRolesProvider,
    private val getUserProfileUC: UserProfileUseCase,
    private val saveUserprofileUC: SaveUserProfileUseCase,
    private val userProvider: UserSession,
    private val hasRolesPlanningAngGuest: Boolean
) : ViewModel(), EditProfileView {

    /**
     * Created on first access; postValue queues each update for the main thread, so several posts
     * made before it runs keep only the last value.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }
    override val hasRolesPlanning: Boolean
        get() = hasRolesPlanningAngGuest
    override var userProfile: UserProfileV2? = null
    private var retryAction: (() -> Unit)? = null


    fun postContent(content: OnboardingState) {
        viewState.postValue(ViewState.Content(content))
    }

    private fun postError(error: ErrorResponse) {
        viewState.postValue(ViewState.Error(error))
    }

    private fun postLoading() {
        viewState.postValue(ViewState.Loading)
    }

    private fun postWaiting() {
        viewState.postValue(ViewState.Waiting())
    }

    override fun openUrl(url: String) {
        sharedEvents.openUrlEvent().value = Event(url)
    }

    override fun saveUserProfile(input: SaveUserProfileV2Input) {
        postWaiting()
        viewModelScope.launch {
            try {
                val userId = userProvider.user.userId
                saveUserprofileUC(userId, input)
                postContent(OnboardingState.Loaded)
            } catch (e: Throwable) {
                postError(OnboardingError.NetworkError)
            }
        }
        // Assigned right after launch, so a retry replays the save with the same input even while
        // the first attempt is still running.
        retryAction = { saveUserProfile(input) }
    }

    override fun getRoleList() = getRoleListUC.invoke()

    override fun clearUserProfile() {
        userProfile = null
    }

    override fun retry() {
        retryAction?.invoke()
    }

    override fun fetchUserProfile() {
        postLoading()
        viewModelScope.launch {
            try {
                val userId = userProvider.user.userId
                val userProfileResponse =
                    getUserProfileUC(userId, UserProfileV2::class)
                    // The profile is cached before the content state is posted, so observers
                    // reacting to that state can read userProfile.
                    userProfile = userProfileResponse
                    postContent(OnboardingState.Loading)
            } catch (e: Throwable) {
                // A failed fetch leaves any earlier userProfile in place and reports an unknown
                // error.
                postError(OnboardingError.UnknownError)
            }
        }
        retryAction = { fetchUserProfile() }
    }
}
