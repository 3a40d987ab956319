/*
 * Immutable holder of one non-null message String; equality is by identity.
 */
package app.holders

class Message2(val message: String)
