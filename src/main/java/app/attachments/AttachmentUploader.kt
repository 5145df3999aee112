package app.attachments

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Progression
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import java.io.File
import mn.n_2

interface AttachmentUploader {

    /**
     * The type token selects what the uploaded entity is converted into for each Progression.
     */
    fun <T> uploadAttachment(
        conversationId: Int,
        attachment: File,
        type: d_2<T>
    ): n_2<Result<Progression<T>, ErrorResponse>>
}
