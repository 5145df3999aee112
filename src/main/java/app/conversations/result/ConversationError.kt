/*
 * Wraps any Throwable as an ErrorResponse specific to conversation operations.
 */
package app.conversations.result

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ConversationError : ErrorResponse() {
    class ThrowableError(override val cause: Throwable) : ConversationError()
}
