/*
 * Domain error for provider searches, wrapping the failure that caused it.
 */
package providersearch

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class SearchError : ErrorResponse() {
    class SearchCauseError(override val cause: Throwable) : SearchError()
}
