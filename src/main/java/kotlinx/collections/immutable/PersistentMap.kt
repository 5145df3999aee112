package kotlinx.collections.immutable

/**
 * A read-only [Map] that is modified through a [PersistentMap.PersistentMapBuilder] obtained from [builder];
 * the builder's [build][PersistentMap.PersistentMapBuilder.build] function returns a new [PersistentMap].
 *
 * @see PersistentSet
 * @see PersistentList
 */
public interface PersistentMap<K, out V> : Map<K, V> {

  /**
   * This interface declares no put or remove, so changes go through the builder and its build.
   */
  public fun builder(): PersistentMapBuilder<K, @UnsafeVariance V>

  public interface PersistentMapBuilder<K, V> : MutableMap<K, V> {

    public fun build(): PersistentMap<K, V>
  }
}
