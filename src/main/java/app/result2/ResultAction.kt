/*
 * Delivers one load result; defaultFactory builds a ResultDispatcher for each target and result
 * pair.
 */
package app.result2

import results.LoadResult

interface ResultAction {

    fun dispatch()

    interface ActionFactory {

        fun create(target: ResultTarget, result: LoadResult): ResultAction

        companion object {
            @JvmField
            val defaultFactory: ActionFactory = ResultDispatcher.ResultDispatcherFactory()
        }
    }

}
