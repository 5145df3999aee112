package kotlinx.collections.immutable

import java.util.Objects

/**
 * A read-only [List] that is also an [ImmutableCollection].
 */
public interface ImmutableList<out E> : List<E>, ImmutableCollection<E> {

  /**
   * Implementation of an [ImmutableList] which is just a view on a section of an [ImmutableList].
   */
  private class SubList<E>(
    private val source: ImmutableList<E>,
    private val startIndex: Int,
    private val endIndex: Int
  ) : AbstractList<E>(), ImmutableList<E> {

    override var size: Int = 0

    init {
      Objects.checkFromToIndex(startIndex, endIndex, source.size)
      // The size is fixed when the view is built; for example, startIndex 2 and endIndex 5 give
      // size 3.
      size = endIndex - startIndex
    }

    override fun get(index: Int): E {
      Objects.checkIndex(index, size)
      return source[startIndex + index]
    }

    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
      Objects.checkFromToIndex(fromIndex, toIndex, size)
      // Offsets are added to startIndex, so nested views still read the original source directly.
      return SubList(source, startIndex + fromIndex, startIndex + toIndex)
    }
  }
}
