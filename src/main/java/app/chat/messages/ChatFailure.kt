/*
 * A sealed set of chat error responses with one subclass per failed operation, each carrying its
 * underlying cause, so a when can cover all eight cases exhaustively.
 */
package app.chat.messages

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ChatFailure : ErrorResponse() {
    class SendFailure(override val cause: Throwable?) : ChatFailure()
    class UploadFailure(override val cause: Throwable?) : ChatFailure()
    class DownloadFailure(override val cause: Throwable?) : ChatFailure()
    class DeleteFailure(override val cause: Throwable?) : ChatFailure()
    class EditFailure(override val cause: Throwable?) : ChatFailure()
    class LoadFailure(override val cause: Throwable?) : ChatFailure()
    /**
     * Only FetchFailure lets the cause be left out, and it defaults to null.
     */
    class FetchFailure(override val cause: Throwable? = null) : ChatFailure()
    class SyncFailure(override val cause: Throwable?) : ChatFailure()
}
