package app.flowmodel

sealed class FlowEvent {

    sealed class Session : FlowEvent() {
        /** The session for a request was opened and its operation started. */
        data class Opened(val operation: FlowOperation) : Session()

        /** A (new) request is asked for. */
        object Requested : Session()
    }

    sealed class Operation : FlowEvent() {
        /** The operation of request [requestId] ended with [result]. */
        data class Finished(val result: OperationResult.Final, val requestId: Int) : Operation()

        object Aborted : Operation()
    }
}
