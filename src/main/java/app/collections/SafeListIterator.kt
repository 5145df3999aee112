package app.collections

import java.util.ConcurrentModificationException
import java.util.Objects.checkIndex

class SafeListIterator<T>(
    private val list: TrackedList<T>,
    offset: Int
) : MutableListIterator<T> {

    /**
     * Position of the element last returned by next(). It starts at offset - 1 so the first next()
     * yields list[offset].
     */
    private var index: Int
    private var expectedModCount: Int

    /** Position of the element last returned by next() or previous(). */
    private var lastReturned = -1

    /**
     * Initializes the iterator with the correct modification count and the
     * offset on the list at which the iteration will start.
     */
    init {
        expectedModCount = list.modCount
        index = offset - 1
    }

    private fun checkForComodification() {
        if (list.modCount != expectedModCount) {
            throw ConcurrentModificationException()
        }
    }

    /**
     * hasNext and hasPrevious skip the modification check. Only the accessors and mutators throw.
     */
    override fun hasNext(): Boolean {
        return index < list.size - 1
    }

    override fun hasPrevious(): Boolean {
        return index >= 0
    }

    override fun next(): T {
        checkForComodification()
        checkIndex(index + 1, list.size)
        lastReturned = index + 1
        return list[++index]
    }

    override fun nextIndex(): Int {
        return index + 1
    }

    override fun previous(): T {
        checkForComodification()
        checkIndex(index, list.size)
        lastReturned = index
        return list[index--]
    }

    override fun previousIndex(): Int {
        return index
    }

    override fun remove() {
        checkForComodification()
        // Steps back after next() so the following next() returns the element that shifted into
        // the removed slot.
        list.removeAt(lastReturned)
        if (lastReturned <= index) index--
        // The iterator's own changes resync the count, so it stays usable while other iterators
        // fail.
        expectedModCount = list.modCount
    }

    override fun add(element: T) {
        checkForComodification()
        list.add(index + 1, element)
        index++
        expectedModCount = list.modCount
    }

    override fun set(element: T) {
        checkForComodification()
        list[lastReturned] = element
        expectedModCount = list.modCount
    }
}
