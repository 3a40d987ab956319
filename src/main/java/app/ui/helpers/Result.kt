package app.ui.helpers

// Provides a generic way to express the result of an operation
sealed class Result<out T> {
    data class Success<out T>(val body: T) : Result<T>()
    /**
     * Because of the out variance, Failure fits any Result<T>, and both of its fields may be null.
     */
    data class Failure(val message: String?, val throwable: Throwable?) : Result<Nothing>()
}
