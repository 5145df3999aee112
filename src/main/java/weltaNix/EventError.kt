/*
 * Event-specific error type whose single case wraps the underlying cause.
 */
package weltaNix

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class EventError : ErrorResponse() {

    class EventCauseError(override val cause: Throwable) : EventError()
}
