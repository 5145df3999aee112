package app.collections

import java.util.ConcurrentModificationException

/**
 * Walks [iterator] over [map]. Each step goes through [checkModCount], which fails once the map
 * changed behind the iterator and otherwise moves [currentEntry] to the next entry (null past the
 * end).
 */
abstract class HashMapIterator<K, V>(
    val map: ModCountMap<K, V>,
    private val iterator: Iterator<Map.Entry<K, V>>
) {
    var expectedModCount: Int = map.modCount
    var currentEntry: Map.Entry<K, V>? = null

    fun hasNext(): Boolean = iterator.hasNext()

    fun checkModCount() {
        if (map.modCount != expectedModCount) throw ConcurrentModificationException()
        currentEntry = if (iterator.hasNext()) iterator.next() else null
    }
}
