package app.usecase

/**
 * A request with its parameters whose outcome goes to [callback]. Until a callback is set the
 * outcome is dropped.
 */
abstract class ResultCallback<P : ResultCallback.Params, R>(val params: P) {
    /** Parameters of a request. */
    interface Params

    var callback: UseCase.ResultCallback<R>? = null
}
