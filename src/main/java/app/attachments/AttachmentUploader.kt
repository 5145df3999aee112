/*
 * Defines uploading a file to a conversation as a stream of progress results, whose payload is
 * converted to the requested class or replaced by an ErrorResponse.
 */
package app.attachments

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import java.io.File
import io.reactivex.rxjava3.core.Observable

interface AttachmentUploader {

    fun <T : Any> uploadAttachment(
        conversationId: Int,
        attachment: File,
        type: KClass<T>
    ): Observable<Result<Progression<T>, ErrorResponse>>
}
