/*
 * Load state: Idle, or a Failure with an optional message and cause.
 */
package app.viewmodel.callbacks

sealed class LoadResult {

    data class Failure(val message: String?, val throwable: Throwable? = null) : LoadResult()

    object Idle : LoadResult()
}
