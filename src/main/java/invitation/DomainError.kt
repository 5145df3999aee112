/*
 * Domain error for invitation lookups, reporting a missing invitation with an optional cause.
 */
package invitation

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class DomainError : ErrorResponse() {

    data class NotFound(
        override val cause: Throwable? = null
    ) : DomainError()
}
