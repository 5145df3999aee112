/*
 * Shows the throwable's message in a snackbar after two seconds; any exception in either step is
 * printed, not rethrown.
 */
package app.mainscreen

import kotlinx.coroutines.delay

suspend fun MainViewModelImpl.errorDelayContinuation(throwable: Throwable) {
    runCatching {
        delay(2000)
        showSnackbar(throwable.message)
    }.onFailure(Throwable::printStackTrace)
}
