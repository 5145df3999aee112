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

    /**
     * Read-only here; callers change it through setRegistrationFlow.
     */
    val registrationFlow: LoginProvider
    val email: String
    val password: String
    val userRoles: List<UserRoleEntity>
    /**
     * Nullable and mutable, so the chosen role can be set or cleared directly.
     */
    var userRoleId: Int?
    fun setCountryId(countryId: Int?)
    val userName: String

    fun getCountryAt(position: Int): Country
    fun registerUser(registerUserInput: RegisterUserInput)
    fun validateRegistration(input: ValidateUserRegistrationInput)
    fun navigateNext()
    fun savePassword(email: String, password: String)
    /**
     * Returns the set of problems found. bypassStrongPasswordCheck defaults to false, so callers
     * get the strong-password check unless they pass true.
     */
    fun checkData(email: String?, password: String?, bypassStrongPasswordCheck: Boolean = false): Set<LoginError>
    fun setRegistrationFlow(registrationFlow: LoginProvider)
    fun isPasswordValid(): Boolean
    fun showPasswordMismatch(originalPassword: String, confirmPassword: String)
    fun showEmailError(a11yErrorTextEmail: String)
    fun setProgressVisible(isVisible: Boolean)
    fun showSuccess()
    fun setLoading(isLoading: Boolean)
    fun clearInputs()
    fun showError(errorMessage: String)
    fun setButtonEnabled(isEnabled: Boolean)
    fun clearErrors()
}
