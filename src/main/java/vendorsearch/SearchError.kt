/*
 * Error type for search failures, wrapping an optional cause throwable.
 */
package vendorsearch

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class SearchError : ErrorResponse() {
    class ThrowableError(override val cause: Throwable?) : SearchError()
}
