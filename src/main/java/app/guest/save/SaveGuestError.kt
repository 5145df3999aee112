/*
 * Error response for a failed guest save, with an optional cause.
 */
package app.guest.save

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class SaveGuestError: ErrorResponse(){
    data class NotSaved(override val cause: Throwable? = null): SaveGuestError()
}
