/*
 * Table-specific error responses, where NotFound carries an optional cause.
 */
package event.table

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class TableErrorResponse : ErrorResponse() {

    data class NotFound(override val cause: Throwable? = null) : TableErrorResponse()
}
