package onboarding.viewmodel

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import auth.login.LoginError
import auth.login.LoginProvider

import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country

/**
 * Define the contract for the registration view model.
 * This contract defines the methods that the view model must implement.
 */
interface RegistrationContract {

    val viewState: LiveData<ViewState>

    var registrationFlow: LoginProvider
    fun getEmail(): String?
    fun getGoogleToken(): String?
    fun getUserRoles(): List<UserRoleEntity>
    /**
     * The chosen role can be set or cleared; the chosen country is read back with getCountryId.
     */
    fun setUserRoleId(id: Int?)
    fun getCountryId(): Int?
    fun setCountryId(countryId: Int?)
    fun getUserName(): String?

    fun getCountryAt(position: Int): Country?
    fun registerUser(registerUserInput: RegisterUserInput)
    fun validateRegistration(input: ValidateUserRegistrationInput)
    fun navigateNext()
    fun savePassword(email: String, password: String)
    /**
     * Returns the set of problems found. bypassStrongPasswordCheck defaults to false, so callers
     * get the strong-password check unless they pass true.
     */
    fun checkData(email: String, password: String, bypassStrongPasswordCheck: Boolean = false): Set<LoginError>
    fun isButtonEnabled(): Boolean
    fun showPasswordMismatch(originalPassword: String, confirmPassword: String)
    fun showEmailError(a11yErrorTextEmail: String)
    fun setProgressVisible(isVisible: Boolean)
    fun facebookAuth()
    fun setLoading(isLoading: Boolean)
    fun clearInputs()
    fun showError(errorMessage: String)
    fun setButtonEnabled(isEnabled: Boolean)
    fun clearErrors()

    /**
     * The server environment and the campaign landing, page and treatment a sign-up comes from.
     */
    val environment: String?
    val idLanding: String? get() = null
    val idPage: String? get() = null
    val treatmentId: String? get() = null
    fun isLoggedIn(): Boolean
    fun setRegisterStarted(started: Boolean)
    fun onGettingMarriedSelected()
    fun onGuestSelected()
}
