/*
 * Fetches the concierge status and converts it to whatever class the caller names. The
 * implementation rebuilds the caller's input as the repository's input from the same three fields,
 * user type, single user id and URL, and converts each emitted value into that class inside the
 * stream.
 */
package usecases

import app.messages.repository.ConciergeStatusRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.domain.inputs.ConciergeStatusInput
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import kotlin.reflect.KClass

/** The concierge chat's status for a page, converted to the caller's model. */
interface GetConciergeStatusUseCase {
    /**
     * Generic per call, so one instance serves callers that want different models.
     */
    operator fun <T : Any> invoke(input: GetConciergeStatusInput, type: KClass<T>): Single<Result<T, CustomError>>
}

class GetConciergeStatusUseCaseImpl(private val repository: ConciergeStatusRepository) : GetConciergeStatusUseCase, Converter {
    override fun <T : Any> invoke(input: GetConciergeStatusInput, type: KClass<T>): Single<Result<T, CustomError>> =
        repository.getConciergeStatus(ConciergeStatusInput(input.userType, input.singleUserId, input.url))
            .map { convert(it, type) }
}
