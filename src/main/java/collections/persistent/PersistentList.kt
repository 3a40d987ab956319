/*
 * Immutable list type whose change operations, withStrategy included, each return a
 * PersistentList, so callers keep the returned list. @UnsafeVariance lets the covariant E appear
 * in parameter types.
 */
package collections.persistent

import collections.persistent.list.ListBuilder
import collections.persistent.list.ListOperations

interface PersistentList<out E> : ImmutableList<E> {
    fun add(element: @UnsafeVariance E): PersistentList<E>
    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>
    fun add(index: Int, element: @UnsafeVariance E): PersistentList<E>
    fun builder(): ListBuilder<@UnsafeVariance E>
    fun remove(element: @UnsafeVariance E): PersistentList<E>
    fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>
    fun removeAt(index: Int): PersistentList<E>
    fun set(index: Int, element: @UnsafeVariance E): PersistentList<E>
    fun withStrategy(strategy: ListOperations.Strategy<@UnsafeVariance E>?): PersistentList<E>
}
