/*
 * Callable contract that changes a user's email and emits a success flag or a typed error.
 */
package emailCheck

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface EmailChecker {

    operator fun invoke(userId: String, email: String): Single<Result<Boolean, ErrorResponse>>
}
