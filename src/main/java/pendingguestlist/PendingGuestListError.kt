package pendingguestlist

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The pending guests could not be fetched; cause keeps the original error. */
sealed class PendingGuestListError : ErrorResponse() {
    class FetchFailed(override val cause: Throwable? = null) : PendingGuestListError()
}
