/*
 * Error type for deletes; NotDeleted may carry the underlying cause.
 */
package task2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class DeleteResponse : ErrorResponse() {

    data class NotDeleted(override val cause: Throwable? = null) : DeleteResponse()

}
