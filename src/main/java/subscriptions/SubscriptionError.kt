/*
 * Subscription error type, where NotSubscribed optionally wraps a cause that defaults to null.
 */
package subscriptions

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class SubscriptionError : ErrorResponse() {

    data class NotSubscribed(override val cause: Throwable? = null) : SubscriptionError()
}
