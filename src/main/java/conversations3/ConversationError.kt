/*
 * Conversation state errors, separating failed read-marking calls from failed state writes.
 */
package conversations3

import com.bravatec.android.lib.base.classes.ErrorResponse

internal sealed class ConversationError : ErrorResponse() {

    internal class ReadError(override val cause: Throwable) : ConversationError()
    internal class WriteError(override val cause: Throwable) : ConversationError()
}
