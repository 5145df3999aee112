/*
 * Defines a sealed error family with a case wrapping a throwable as its cause.
 */
package app.search

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class LocationSearchError : ErrorResponse() {
    class WrappedError(override val cause: Throwable) : LocationSearchError()
}
