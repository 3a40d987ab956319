/*
 * Immutable holder of one Int fixed at construction; equality is by identity.
 */
package app.holders

class Counter(val value: Int)
