/*
 * Immutable wrapper of one Long; equal values do not make wrappers equal.
 */
package app.holders

class LongWrapper(val value: Long)
