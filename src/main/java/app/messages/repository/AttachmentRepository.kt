/*
 * Contract for uploading a file to a conversation as an Observable stream of Result values, each
 * carrying either upload progress toward an AttachmentEntity or a CustomError.
 */
package app.messages.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import java.io.File
import io.reactivex.rxjava3.core.Observable
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity

interface AttachmentRepository {

    fun uploadAttachment(conversationId: Int, file: File): Observable<Result<Progression<AttachmentEntity>, CustomError>>
}
