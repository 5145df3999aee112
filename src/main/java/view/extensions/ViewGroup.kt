/*
 * Lazy ways to walk a ViewGroup. children yields direct children through a removable iterator, and
 * descendants yields every nested view depth-first, each parent before its children.
 */
package view.extensions

import android.view.View
import android.view.ViewGroup

fun ViewGroup.children(): Sequence<View> {
    return object : Sequence<View> {
        override fun iterator(): Iterator<View> = childIterator()
    }
}

fun ViewGroup.descendants(): Sequence<View> {
    return sequence {
        repeat(childCount) { index ->
            val child = getChildAt(index)
            yield(child)

            if (child is ViewGroup) {
                yieldAll(child.descendants())
            }
        }
    }
}

fun ViewGroup.childIterator(): MutableIterator<View> {
    return object : MutableIterator<View> {
        private var index = 0

        override fun hasNext(): Boolean {
            return index < childCount
        }

        override fun next(): View {
            return getChildAt(index++) ?: throw IndexOutOfBoundsException()
        }

        override fun remove() {
            // Needs a prior next. Stepping index back makes the following next return the view
            // that moved into the freed slot.
            removeViewAt(--index)
        }
    }
}
