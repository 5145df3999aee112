/*
 * Adds LiveData helpers: a null-or-blank check on a string value, and a mediator whose value is
 * recomputed by action whenever any listed source emits.
 */
package com.bravatec.android.lib.android.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

val LiveData<String?>.isNullOrBlank: Boolean
    get() = value.isNullOrBlank()

fun <T> MediatorLiveData<T>.monitor(
    vararg sources: LiveData<out Any>,
    action: () -> T
): MediatorLiveData<T> = apply {
    sources.forEach { source ->
        addSource(source) { value = action() }
    }
}
