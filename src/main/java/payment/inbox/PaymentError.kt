/*
 * Failure kinds for a payment flow, each an ErrorResponse carrying an optional underlying cause
 * that defaults to null, so it can be built without one.
 */
package payment.inbox

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Base errors which may occur during a payment process */
sealed class PaymentError : ErrorResponse() {
    class SendFailure(override val cause: Throwable? = null) : PaymentError()
    class UpdateFailure(override val cause: Throwable? = null) : PaymentError()
    class TokenFailure(override val cause: Throwable? = null) : PaymentError()
    class CardFailure(override val cause: Throwable? = null) : PaymentError()
    class ConnectionFailure(override val cause: Throwable? = null) : PaymentError()
}
