/*
 * Keeps a set of object references in two parallel arrays ordered by hash value, so a lookup is a
 * binary search and ties are settled by identity (===), not equals. add() calls findIndex, which
 * narrows down to a matching hash and passes runs of equal hashes to findIndexInCollisions. The
 * negative result tells add where to insert, and add shifts both arrays together so hashes[i]
 * always belongs to values[i].
 */
package app.collections

import app.runtime.HashUtils
import app.runtime.WeakEntry

class ArraySet<T : Any> {
    var hashes = IntArray(16)
        private set
    var values = arrayOfNulls<WeakEntry<T>?>(16)
        private set
    var size = 0

    fun add(value: T): Boolean {
        val thisSize = size
        val valueHashCode = HashUtils.hash(value)
        // An empty set skips the search, and the -1 below decodes to insertion index 0.
        val index = if (thisSize > 0) {
            val potentialIndex = findIndex(value, valueHashCode)
            if (potentialIndex >= 0) return false
            potentialIndex
        } else {
            -1
        }
        // Decodes the search result: with hashes [3, 7, 9] and a new hash of 8, the search returns
        // -3, so the value goes at index 2.
        val insertionIndex = -(index + 1)
        val valuesSize = values.size
        // When the arrays are full, capacity doubles (16 to 32), and the two copies leave a
        // one-slot gap at insertionIndex.
        if (thisSize == valuesSize) {
            val newValues = arrayOfNulls<WeakEntry<T>?>(valuesSize * 2)
            val newHashes = IntArray(newValues.size)
            values.copyInto(newValues, insertionIndex + 1, insertionIndex, thisSize)
            values.copyInto(newValues, 0, 0, insertionIndex)
            hashes.copyInto(newHashes, insertionIndex + 1, insertionIndex, thisSize)
            hashes.copyInto(newHashes, 0, 0, insertionIndex)
            values = newValues
            hashes = newHashes
        } else {
            values.copyInto(values, insertionIndex + 1, insertionIndex, thisSize)
            hashes.copyInto(hashes, insertionIndex + 1, insertionIndex, thisSize)
        }
        values[insertionIndex] = WeakEntry(value)
        hashes[insertionIndex] = valueHashCode
        size++
        return true
    }

    // Binary search over the sorted hashes; returns -(insertion point + 1) when the value is absent.
    private fun findIndex(value: T, valueHashCode: Int): Int {
        var lower = 0
        var upper = size - 1
        while (lower <= upper) {
            val index = (lower + upper) ushr 1
            val cmp = hashes[index]
            if (cmp < valueHashCode) {
                lower = index + 1
            } else if (cmp > valueHashCode) {
                upper = index - 1
            } else if (value === values[index]?.get()) {
                return index
            } else {
                return findIndexInCollisions(index, value, valueHashCode)
            }
        }
        return -(lower + 1)
    }

    private fun findIndexInCollisions(index: Int, value: T, valueHashCode: Int): Int {
        var currentIndex = index - 1
        while (currentIndex >= 0) {
            if (hashes[currentIndex] != valueHashCode) break
            val currentValue = values[currentIndex]?.get()
            if (currentValue === value) {
                return currentIndex
            }
            currentIndex--
        }
        currentIndex = index + 1
        while (currentIndex < size) {
            if (hashes[currentIndex] != valueHashCode) break
            val currentValue = values[currentIndex]?.get()
            if (currentValue === value) {
                return currentIndex
            }
            currentIndex++
        }
        // Points just past the end of the equal-hash run, so a new value with a colliding hash is
        // added after that run.
        return -(currentIndex + 1)
    }
}
