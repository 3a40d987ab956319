/*
 * Immutable holder of one Int status set at construction; identity equality.
 */
package app.holders

class LogoutResetStatus(val status: Int)
