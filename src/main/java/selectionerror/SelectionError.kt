package selectionerror

import com.bravatec.android.lib.base.classes.ErrorResponse

/** What a selection list shows when its items can't be loaded. */
sealed class SelectionError : ErrorResponse() {
    class Unexpected(override val cause: Throwable? = null) : SelectionError()
    class NotFound(override val cause: Throwable? = null) : SelectionError()
}
