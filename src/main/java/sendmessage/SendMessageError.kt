/*
 * ThrowableError wraps a repository Failure's error; Unexpected wraps anything thrown or emitted
 * as an error.
 */
package sendmessage

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class SendMessageError : ErrorResponse() {
    class ThrowableError(override val cause: Throwable) : SendMessageError()
    class Unexpected(override val cause: Throwable) : SendMessageError()
}
