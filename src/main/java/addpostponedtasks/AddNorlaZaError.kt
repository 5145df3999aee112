/*
 * A sealed error response with an Unexpected case that carries an optional throwable cause.
 */
package addpostponedtasks

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AddNorlaZaError : ErrorResponse() {
    data class Unexpected(override val cause: Throwable? = null) : AddNorlaZaError()
}
