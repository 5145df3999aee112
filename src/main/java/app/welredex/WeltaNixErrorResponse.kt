/*
 * ErrorResponse subtype that carries any throwable as its cause.
 */
package app.welredex

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class WeltaNixErrorResponse : ErrorResponse() {

    class CustomErrorWrapper(override val cause: Throwable) : WeltaNixErrorResponse()
}
