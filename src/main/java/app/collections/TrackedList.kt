package app.collections

/**
 * A list that counts its changes, so iterators can detect changes made behind them.
 */
interface TrackedList<T> : MutableList<T> {
    val modCount: Int
}
