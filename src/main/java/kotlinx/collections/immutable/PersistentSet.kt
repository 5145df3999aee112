package kotlinx.collections.immutable

/**
 * An [ImmutableSet] whose [add] and [remove] return a new set and leave this one unchanged.
 *
 * @see PersistentMap
 * @see PersistentList
 */
public interface PersistentSet<out E> : ImmutableSet<E>, ImmutableCollection<E> {

  /**
   * Returns a new set; callers must keep the result because this set is unchanged.
   */
  public fun add(element: @UnsafeVariance E): PersistentSet<E>

  public fun remove(element: @UnsafeVariance E): PersistentSet<E>
}
