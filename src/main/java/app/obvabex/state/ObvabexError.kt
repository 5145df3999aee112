/*
 * Failed and SaveFailed are plain classes, so cause must be given and equality is by identity.
 */
package app.obvabex.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ObvabexError : ErrorResponse() {
    class Failed(override val cause: Throwable?) : ObvabexError()
    class SaveFailed(override val cause: Throwable?) : ObvabexError()
}
