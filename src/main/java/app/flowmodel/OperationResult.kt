package app.flowmodel

sealed class OperationResult {

    /** A result after which the operation produces nothing more. */
    sealed class Final : OperationResult() {
        data class Success(val value: Any?) : Final()
        object Cancelled : Final()
        data class Failed(val error: Throwable) : Final()
    }
}
