/*
 * A MutableLiveData that sets its initial value only when that value is non-null.
 */
package app.listupdate

import androidx.lifecycle.MutableLiveData

open class MutableStateLiveData<T>(initialValue: T? = null) : MutableLiveData<T>() {

    init {
        // With a null initial value, observers receive nothing until the first set.
        initialValue?.let(this::setValue)
    }
}
