/*
 * Read-only map type that can hand out a MapBuilder of the same types.
 */
package collections.persistent

import collections.persistent.map.MapBuilder

interface ImmutableMap<K, out V> : Map<K, V> {
    fun builder(): MapBuilder<K, @UnsafeVariance V>
}
