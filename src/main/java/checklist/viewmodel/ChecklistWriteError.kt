package checklist.viewmodel

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Checklist changes the server did not take; the screen shows each as a message. */
sealed class ChecklistWriteError : ErrorResponse() {
    class ChangeNotApplied(override val cause: Throwable? = null) : ChecklistWriteError()
    class DeleteFailed(override val cause: Throwable? = null) : ChecklistWriteError()
}
