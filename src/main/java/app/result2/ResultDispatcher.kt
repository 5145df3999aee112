/*
 * Passes the result's own drawable unchanged to the target's onError or onSuccess, chosen by
 * result type. A result of neither type reaches no callback.
 */
package app.result2

import results.LoadError
import results.LoadResult
import results.LoadSuccess

class ResultDispatcher(
        private val target: ResultTarget,
        private val result: LoadResult
) : ResultAction {

    override fun dispatch() {
        when (result) {
            is LoadError -> target.onError(result.drawable)
            is LoadSuccess -> target.onSuccess(result.drawable)
        }
    }

    class ResultDispatcherFactory : ResultAction.ActionFactory {
        override fun create(target: ResultTarget, result: LoadResult): ResultAction =
                ResultDispatcher(target, result)

        /**
         * All instances of this factory count as equal and share one class-based hash, so any two
         * are interchangeable.
         */
        override fun equals(other: Any?) = other is ResultDispatcherFactory

        override fun hashCode() = ResultDispatcherFactory::class.java.hashCode()
    }

}
