package auth.authenticate

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput

/**
 * Logs the user in; the session comes back converted to [type].
 */
interface AuthenticateUserUseCase {
    operator fun <T : Any> invoke(input: AuthenticateUserInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
