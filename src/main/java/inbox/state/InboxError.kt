/*
 * Four error kinds for the inbox, each carrying a conversation count and an optional cause;
 * because the class is sealed, a when over InboxError can cover every kind.
 */
package inbox.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class InboxError : ErrorResponse() {

    class RetryableError(val numConversations: Int, override val cause: Throwable?) : InboxError()

    class FatalError(val numConversations: Int, override val cause: Throwable?) : InboxError()

    class NetworkError(val numConversations: Int, override val cause: Throwable?) : InboxError()
    class UnknownError(val numConversations: Int, override val cause: Throwable?) : InboxError()
}
