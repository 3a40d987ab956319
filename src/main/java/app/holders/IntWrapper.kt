/*
 * Immutable wrapper of one Int; two wrappers of equal values are still unequal.
 */
package app.holders

class IntWrapper(val value: Int)
