package kotlinx.collections.immutable

/**
 * A read-only [Collection].
 */
public interface ImmutableCollection<out E> : Collection<E>
