package gettasks

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GetAllTasksError : ErrorResponse() {
    /** The checklist could not be read or converted; [cause] says why. */
    data class Failed(override val cause: Throwable? = null) : GetAllTasksError()
}
