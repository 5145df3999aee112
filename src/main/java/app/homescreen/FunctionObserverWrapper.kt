/*
 * Turns a Kotlin function into a LiveData Observer whose equality and hash come from the wrapped
 * function.
 */
package app.homescreen

import androidx.lifecycle.Observer

class FunctionObserverWrapper<T>(private val function: (T) -> Unit) :
    Observer<T> by Observer(function) {

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Two wrappers are equal only when their functions are equal, so a new wrapper around the same
     * function matches an existing one.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionObserverWrapper<*> && this.function == other.function
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }
}
