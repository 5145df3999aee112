package kotlinx.collections.immutable

/**
 * An [ImmutableList] whose modifying operations return a new list and leave this one unchanged.
 *
 * A [PersistentList.PersistentListBuilder] obtained from [builder] can be modified directly; its
 * [build][PersistentList.PersistentListBuilder.build] function returns a new [PersistentList].
 */
public interface PersistentList<out E> : ImmutableList<E>, ImmutableCollection<E> {

  /**
   * Each modifier returns a new PersistentList and leaves this list unchanged, so callers must
   * keep the returned value.
   */
  public fun add(element: @UnsafeVariance E): PersistentList<E>

  public fun add(index: Int, element: @UnsafeVariance E): PersistentList<E>

  public fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

  public fun removeAt(index: Int): PersistentList<E>

  public fun remove(element: @UnsafeVariance E): PersistentList<E>

  public fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

  public fun set(index: Int, element: @UnsafeVariance E): PersistentList<E>

  public fun removeAll(predicate: (E) -> Boolean): PersistentList<E>

  public fun builder(): PersistentListBuilder<@UnsafeVariance E>

  /**
   * Bulk edits go through this mutable builder, and build turns the result back into a
   * PersistentList.
   */
  public interface PersistentListBuilder<E> : MutableList<E>, MutableCollection<E> {

    public fun build(): PersistentList<E>
  }
}
