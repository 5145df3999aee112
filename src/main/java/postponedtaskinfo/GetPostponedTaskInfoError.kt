/*
 * Errors of reading postponed-task info; Unexpected keeps the underlying cause.
 */
package postponedtaskinfo

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GetPostponedTaskInfoError : ErrorResponse() {
    data class Unexpected(override val cause: Throwable? = null) : GetPostponedTaskInfoError()
}
