/*
 * Generic helpers for adding items to lists, running a block only when values are non-null, and
 * merging lists without duplicates.
 */
package com.bravatec.android.lib.base.extensions

fun <T : Any> T.addTo(list: MutableList<T>) {
    list.add(this)
}

fun <T> List<T>.addTo(list: MutableList<T>) {
    list.addAll(this)
}

/**
 * If any argument is null, this returns null at once and the block never runs; otherwise the block
 * gets every value as non-null and the result is Unit.
 */
fun <T : Any> multiLet(vararg params: T?, safeParams: (List<T>) -> Unit): Unit? = params.map {
    it ?: return null
}.let(safeParams)

suspend fun <T : Any> suspendMultiLet(vararg params: T?, safeParams: suspend (List<T>) -> Unit): Unit? = params.map {
    it ?: return null
}.let { safeParams(it) }

fun <T> T.isNull(block: () -> Unit) {
    if (this == null) {
        block()
    }
}

/**
 * Each new item is compared against the list as it grows, so equal items in the input are added
 * only once.
 */
fun <T> MutableList<T>.addNonExistingItems(list: Collection<T>, predicate: (T, T) -> Boolean) {
    list.forEach { newItem ->
        val exists = any { oldItem -> predicate(newItem, oldItem) }
        if (!exists) { add(newItem) }
    }
}
