/*
 * Turns the data source's attachment upload stream into domain results. The percent of each
 * progress update is kept, and a finished upload payload, when there is one, becomes an
 * AttachmentEntity. Failures from the data source pass through unchanged. A conversion exception
 * becomes an Unexpected failure for that single emission, and later updates in the stream are not
 * affected.
 */
package app.friends

import app.messages.repository.AttachmentRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import messages.MessagesRepository
import io.reactivex.rxjava3.core.Observable
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import java.io.File

class AttachmentRepositoryImpl(
    private val remoteDS: MessagesRepository
) : AttachmentRepository , Converter {

    override fun uploadAttachment(
        conversationId: Int,
        file: File
    ): Observable<Result<Progression<AttachmentEntity>, CustomError>> =
        remoteDS.uploadAttachment(conversationId, file).map { result ->
            when (result) {
                is Failure -> result
                is Success -> {
                    try {
                        // The entity is converted only when the emitted progression carries a
                        // non-null result. Otherwise the new Progression keeps the percent with a
                        // null entity, so percent 40 with no result maps to Progression(40, null).
                        Success(
                            Progression(
                                result.value.percent,
                                result.value.result?.let {
                                    convert(
                                        it,
                                        AttachmentEntity::class
                                    )
                                })
                        )
                    } catch (e: Exception) {
                        Failure(Unexpected(exception = e))
                    }
                }
            }
        }
}
