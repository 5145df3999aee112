/*
 * Domain error for conversation lookups, carrying the underlying cause.
 */
package conversations

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ConversationError : ErrorResponse() {
    class ConversationCauseError(override val cause: Throwable) : ConversationError()
}
