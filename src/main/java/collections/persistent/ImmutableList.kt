/*
 * Read-only list type whose nested PersistentSubList is a view over a range of a source list, read
 * through an offset instead of copied.
 */
package collections.persistent

import androidx.window.layout.d_2

interface ImmutableList<out E> : List<E> {
    /**
     * A read-only view of a range of another immutable list.
     */
    class PersistentSubList<out E>(
        private val source: ImmutableList<E>, private val offset: Int, toIndex: Int
    ) : AbstractList<E>(), ImmutableList<E> {
        init {
            d_2.w(offset, toIndex, source.size)
        }
        override val size: Int = toIndex - offset
        override fun get(index: Int): E {
            d_2.t(index, size)
            return source[offset + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): List<E> {
            d_2.w(fromIndex, toIndex, size)
            // Indices are rebased onto the source so views never nest: with offset 2, subList(1,
            // 3) reads source items 3 and 4.
            return PersistentSubList(source, fromIndex + offset, offset + toIndex)
        }
    }
}
