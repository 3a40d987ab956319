/*
 * Immutable holder of one Long set at construction; compared by identity.
 */
package app.holders

class EntityId(val value: Long)
