package auth.register

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput

/**
 * Creates the account and signs it in; the session comes back converted to [type].
 */
interface RegisterUserUseCase {
    operator fun <T : Any> invoke(input: RegisterUserInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
