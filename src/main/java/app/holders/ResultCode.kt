/*
 * Immutable holder of one Int code; compared by identity, not value.
 */
package app.holders

class ResultCode(val code: Int)
