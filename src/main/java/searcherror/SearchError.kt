package searcherror

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Why a city search gave no result.
 */
sealed class SearchError : ErrorResponse() {
    class Failed(override val cause: Throwable? = null) : SearchError()
}
