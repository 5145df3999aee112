/*
 * Sealed error kinds, each an ErrorResponse carrying an optional underlying Throwable, so a when
 * over AppError can cover every case without an else branch.
 */
package app.result

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AppError : ErrorResponse() {
    class CancelError(override val cause: Throwable? = null) : AppError()
    /**
     * SecurityError and TimeoutError have no default cause, so callers must pass one, even if it
     * is null.
     */
    class SecurityError(override val cause: Throwable?) : AppError()
    class DataError(override val cause: Throwable? = null) : AppError()
    class IoError(override val cause: Throwable? = null) : AppError()
    class UnknownError(override val cause: Throwable? = null) : AppError()
    class ClientError(override val cause: Throwable? = null) : AppError()
    class AuthError(override val cause: Throwable? = null) : AppError()
    class ParseError(override val cause: Throwable? = null) : AppError()
    class ServerError(override val cause: Throwable? = null) : AppError()
    class TimeoutError(override val cause: Throwable?) : AppError()
    class ConnectionError(override val cause: Throwable? = null) : AppError()
}
