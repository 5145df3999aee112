/*
 * Two singleton error kinds, server and network, each an ErrorResponse.
 */
package app.state2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorState : ErrorResponse() {
    object Server : ErrorState()

    object Network2 : ErrorState()
}
