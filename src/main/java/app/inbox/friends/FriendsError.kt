/*
 * Defines one failure, NotFound, whose cause is optional and defaults to null.
 */
package app.inbox.friends

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class FriendsError : ErrorResponse() {
    data class NotFound(
        override val cause: Throwable? = null
    ) : FriendsError()
}
