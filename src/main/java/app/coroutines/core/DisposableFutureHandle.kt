package app.coroutines.core

import java.util.concurrent.Future
import kotlinx.coroutines.DisposableHandle as ConsentViewModel

internal class DisposableFutureHandle(
    private val future: Future<*>
) : ConsentViewModel {
    override fun dispose() {
        // Passing false means a task that is already running is not interrupted.
        future.cancel(false)
    }

    override fun toString(): kotlin.String = "DisposableFutureHandle[$future]"
}
