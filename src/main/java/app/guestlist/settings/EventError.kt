/*
 * Error cases for event settings. Each is a data class carrying an optional cause, null by
 * default, under ErrorResponse.
 */
package app.guestlist.settings

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class EventError : ErrorResponse() {
    data class EventNotSaved(override val cause: Throwable? = null): EventError()
    data class EventNotRemoved(override val cause: Throwable? = null): EventError()
    data class InvalidEventName(override val cause: Throwable? = null): EventError()
}
