/*
 * Fetches chat data for the input's type, item id and url, and converts a successful payload into
 * a ChatEntity. A data-source failure is rebuilt as a new Failure around the same error. Any
 * exception thrown by convert is caught and reported as Unexpected, so a conversion problem
 * arrives as a Failure value and the Single does not emit an error.
 */
package app.friends

import app.messages.repository.ConciergeStatusRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import messages.ChatDataSource
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.domain.entities.ChatEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConciergeStatusInput

class ConciergeStatusRepositoryImpl(
    private val remoteDS: ChatDataSource
) : ConciergeStatusRepository, Converter {

    override fun getConciergeStatus(input: ConciergeStatusInput): Single<Result<ChatEntity, CustomError>> =
        remoteDS.fetchChat(
            input.type,
            input.itemId,
            input.url
        ).map { result ->
            when (result) {
                is Failure -> Failure(result.error)
                is Success -> try {
                    val conciergeStatusEntity: ChatEntity =
                        convert(result.value, ChatEntity::class)
                    Success(conciergeStatusEntity)
                } catch (exception: Exception) {
                    Failure(Unexpected(null, exception))
                }
            }
        }
}
