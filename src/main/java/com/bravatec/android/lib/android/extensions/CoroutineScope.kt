/*
 * Launches run in the receiver scope and routes its failures: cancellation calls the optional
 * onCancelledError, any other throwable calls onError, and neither exception is rethrown.
 */
package com.bravatec.android.lib.android.extensions

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.cancellableLaunch(
    run: suspend () -> Unit,
    onCancelledError: (suspend () -> Unit)? = null,
    onError: suspend (Throwable) -> Unit
): Job = launch {
    try {
        run()
    } catch (e: CancellationException) {
        onCancelledError?.invoke()
    } catch (e: Throwable) {
        onError(e)
    }
}
