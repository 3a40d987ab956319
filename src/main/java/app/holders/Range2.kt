/*
 * Immutable start, end and enabled flag; nothing checks that start precedes end.
 */
package app.holders

class Range2(val start: Long, val end: Long, val enabled: Boolean)
