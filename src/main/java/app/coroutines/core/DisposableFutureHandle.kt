/*
 * Adapts a Future to a DisposableHandle, so disposing it cancels the future without interrupting a
 * task already running.
 */
package app.coroutines.core

import java.util.concurrent.Future
import kotlinx.coroutines.DisposableHandle

internal class DisposableFutureHandle(
    private val future: Future<*>
) : DisposableHandle {
    override fun dispose() {
        future.cancel(false)
    }

    override fun toString(): kotlin.String = "DisposableFutureHandle[$future]"
}
