/*
 * Models a call outcome as a body, an HTTP error code with text, or a local failure.
 */
package app.ui2

sealed class Result<out T> {
    data class Success<out T>(@JvmField val body: T) : Result<T>()
    data class ServerError(val errorCode: Int, val error: String?) : Result<Nothing>()
    data class Failure(val message: String?, val throwable: Throwable?) : Result<Nothing>()
}
