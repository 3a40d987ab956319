/*
 * Carries one non-null errorMessage String; not a data class, so equality is identity.
 */
package app.holders

class ErrorMessage(val errorMessage: String)
