/*
 * Iterates over a map's entries and wraps each one in a mutable entry that captures its key and
 * value when next() is called. setValue writes through to the map with put and throws once the
 * map's mod count differs from the iterator's expected count.
 */
package app.collections

import java.util.ConcurrentModificationException

class MapEntryIterator<K, V>(
    map: ModCountMap<K, V>,
    iterator: Iterator<Map.Entry<K, V>>
) : HashMapIterator<K, V>(map, iterator), Iterator<MutableMap.MutableEntry<K, V>> {

    override fun next(): MutableMap.MutableEntry<K, V> {
        checkModCount()
        if (currentEntry == null) throw IllegalStateException()
        return object : MutableMap.MutableEntry<K, V> {
            private val entryKey = currentEntry!!.key
            private var entryValue = currentEntry!!.value
            override val key: K
                get() = entryKey
            override val value: V
                get() = entryValue

            override fun setValue(newValue: V): V {
                if (map.modCount != expectedModCount) {
                    throw ConcurrentModificationException()
                }
                // This returns the value the entry last held, not a fresh lookup in the map.
                val oldValue = value
                map.put(key, newValue)
                entryValue = newValue
                return oldValue
            }
        }
    }
}
