/*
 * Error type for guest checks, with an optional cause.
 */
package selmelia

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestError : ErrorResponse() {
    data class NotIgnored(override val cause: Throwable? = null) : GuestError()
}
