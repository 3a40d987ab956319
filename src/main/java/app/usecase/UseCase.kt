package app.usecase

/**
 * Work that runs away from its caller and hands back one result or one error.
 */
interface UseCase {
    /** Gets the outcome of a use case: onSuccess with the result, or onError when it failed. */
    interface ResultCallback<R> {
        fun onSuccess(result: R)

        fun onError(t: Throwable)
    }
}
