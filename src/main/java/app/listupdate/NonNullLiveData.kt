/*
 * A MutableLiveData that always starts with a value and can return it unwrapped.
 */
package app.listupdate

import androidx.lifecycle.MutableLiveData

open class NonNullLiveData<T>(initialValue: T) : MutableLiveData<T>() {

    init {
        value = initialValue
    }

    fun requireValue(): T {
        // Throws if the value was later set to null.
        return value!!
    }
}
