/*
 * Declares a sealed tracking error whose only case carries a throwable cause.
 */
package app.tracking3

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class TrackingErrorResponse : ErrorResponse() {
    class TrackingCauseError(override val cause: Throwable?) : TrackingErrorResponse()
}
