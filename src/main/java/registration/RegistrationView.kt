package registration

import androidx.lifecycle.LiveData
import auth.ErrorResult
import auth.RegisterUserRequest
import auth.FormField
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
    var country: Country?
    val userRoles: List<UserRoleEntity>
    var city: City?
    var firstName: String?
    val registrationData: AuthType
    var email: String?
    var lastName: String?
    var userRole: UserRoleEntity?
    var birthDate: Calendar?
    val viewState: LiveData<ViewState>
    fun showFieldError(field: RegisterUserRequest, message: String?)
    fun setScreenState(authType: AuthType)
    fun setTermsAccepted(accepted: Boolean)

    /**
     * Every argument is optional. Called bare, it checks every FormField value against empty
     * name, email and password strings, and returns the errors it finds.
     */
    fun checkData(fieldsToCheck: Array<FormField> = FormField.values(),
                  name: String ="",
                  email: String = "",
                  password: String = ""):
            List<ErrorResult>

    fun setPhoneNumber(text: String)

    fun validateRegistration(input: ValidateUserRegistrationInput)

    /**
     * The tracking of a submitted form: where it was sent from and the device's guid. The caller
     * supplies finish as a callback for when the tracking call ends.
     */
    fun submitRegistration(authValue: RegisterUserRequest,
                           name: String,
                           email:String,
                           password: String,
                           location: String,
                           birthDate: String,
                           role: String?,
                           finish: (() -> Unit)?)
}
