/*
 * Immutable set type whose remove and mutateWith return a PersistentSetImpl; @UnsafeVariance
 * allows E as a parameter.
 */
package collections.persistent

import collections.persistent.set.PersistentSetImpl
import runtime.SetMutations

interface PersistentSet<out E> : ImmutableSet<E> {
    fun mutateWith(mutator: SetMutations.Mutator<@UnsafeVariance E>): PersistentSetImpl<@UnsafeVariance E>
    fun remove(element: @UnsafeVariance E): PersistentSetImpl<@UnsafeVariance E>
}
