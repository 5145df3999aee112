package inputform

import com.bravatec.android.lib.base.classes.ErrorResponse

/** What the selection form shows when its items can't be loaded. */
sealed class InputFormError : ErrorResponse() {
    class NoConnection(override val cause: Throwable? = null) : InputFormError()
}
