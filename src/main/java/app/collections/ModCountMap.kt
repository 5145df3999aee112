package app.collections

/**
 * A map that counts its structural changes, so iterators can detect changes made behind them.
 */
interface ModCountMap<K, V> : MutableMap<K, V> {
    val modCount: Int
}
