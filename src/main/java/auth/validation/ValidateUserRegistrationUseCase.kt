package auth.validation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput

/**
 * Has the server check the sign-up form before the account is created.
 */
interface ValidateUserRegistrationUseCase {
    operator fun invoke(input: ValidateUserRegistrationInput): Single<Result<Any, ErrorResponse>>
}
