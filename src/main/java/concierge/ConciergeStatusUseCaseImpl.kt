/*
 * Fetches the concierge status and converts it to the caller's type. invoke copies the user type,
 * single user id and url into the repository input, then maps the emitted value through
 * Converter's convert. It turns any error in the chain, conversion included, into
 * Failure(Unexpected), so the Single emits a value instead of an error.
 */
package concierge

import app.messages.repository.ConciergeStatusRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.inputs.ConciergeStatusInput
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput

class ConciergeStatusUseCaseImpl(
    private val conciergeStatusRepository: ConciergeStatusRepository
) : ConciergeStatusUseCase, Converter {

    override fun <T : Any> invoke(input: GetConciergeStatusInput, type: KClass<T>): Single<Result<T, CustomError>> =
        conciergeStatusRepository
            .getConciergeStatus(ConciergeStatusInput(input.userType, input.singleUserId, input.url))
            .map { convert(it, type) }
            .onErrorReturn { Failure(Unexpected(exception = it)) }
}
