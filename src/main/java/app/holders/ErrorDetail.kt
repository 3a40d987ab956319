/*
 * Immutable holder of one non-null String, errorMessage, set at construction.
 */
package app.holders

class ErrorDetail(val errorMessage: String)
