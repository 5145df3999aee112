/*
 * List helpers for replacing-or-appending an element and joining path segments.
 */
package com.bravatec.android.lib.base.extensions

/**
 * Works on a copy, so the receiver is unchanged. indexOf uses equals, so only the first equal
 * element is replaced; if none is equal, the element is appended.
 */
fun <E> List<E>.addOrUpdate(element: E): List<E> =
    toMutableList().let { myList ->
        val index = myList.indexOf(element)
        if (index > -1) {
            myList[index] = element
        } else {
            myList.add(element)
        }
        myList
    }

fun List<String>?.joinedStringBySlash() = this?.joinToString("/")
