/*
 * A sealed set of two ErrorResponse cases for moving to a table, each optionally carrying the
 * underlying throwable.
 */
package guestlist.model

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class MoveTableError : ErrorResponse() {
    data class NotSelected(
        override val cause: Throwable? = null
    ) : MoveTableError()

    data class NotMoved(
        override val cause: Throwable? = null
    ) : MoveTableError()
}
