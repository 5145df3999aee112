package registration

import androidx.lifecycle.c0_2
import auth.ErrorResult
import auth.RegisterUserRequest
import auth.RegistrationField
import auth.flow.AuthType
import com.bravatec.android.lib.base.classes.ViewState
import java.util.Calendar
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country

/**
 * Contract for the registration screen: getters read the current form input, setters push values
 * back into the form.
 */
interface RegistrationView {
    fun getCountry(): Country
    fun getUserRoles(): List<UserRoleEntity>
    fun getCity(): City
    fun getLocale(): String
    fun getRegistrationData(): AuthType
    fun getEmail(): String
    fun getPassword(): String
    fun getUserRole(): UserRoleEntity
    fun getBirthDate(): Calendar
    fun getViewState(): c0_2<ViewState>
    fun showFieldError(field: RegisterUserRequest, message: String)
    fun setScreenState(authType: AuthType)
    fun setCountry(country: Country)
    fun setTermsAccepted(accepted: Boolean)
    fun setBirthDate(textView: Calendar)
    fun setCity(city: City)

    /**
     * Every argument is optional. Called bare, it checks every RegistrationField value against
     * empty name, email and password strings, and returns the errors it finds in a mutable list.
     */
    fun checkData(fieldsToCheck: Array<RegistrationField> = RegistrationField.values(),
                  name: String ="",
                  email: String = "",
                  password: String = ""):
            MutableList<ErrorResult>

    fun setFirstName(firstName: String)
    fun setEmail(email: String)
    fun setPassword(password: String)
    fun setPhoneNumber(text: String)
    fun setUserRole(userRole: UserRoleEntity)

    fun validateRegistration(input: ValidateUserRegistrationInput)

    /**
     * Location, birth date and role are passed as strings. The caller supplies finish as a
     * callback for when submission ends.
     */
    fun submitRegistration(authValue: RegisterUserRequest,
                           name: String,
                           email:String,
                           password: String,
                           location: String,
                           birthDate: String,
                           role: String,
                           finish: () -> Unit)
}
