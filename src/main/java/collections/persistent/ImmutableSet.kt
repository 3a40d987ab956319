/*
 * Read-only set type that adds no members to Set.
 */
package collections.persistent

interface ImmutableSet<out E> : Set<E>
