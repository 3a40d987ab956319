/*
 * Immutable holder of one Long fixed at construction; equality is by identity.
 */
package app.holders

class ElapsedTime(val value: Long)
