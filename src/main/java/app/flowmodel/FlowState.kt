package app.flowmodel

import app.flows.OperationFlow

sealed class FlowState {

    /** Waiting for the session of [request] (attempt [attempt], id [requestId]) to open. */
    data class Loading(val request: OperationFlow.Request, val attempt: Int, val requestId: Int) : FlowState()

    /** The operation of the opened session is running. */
    data class Pending(val operation: FlowOperation) : FlowState()

    object Done : FlowState()

    object Aborted : FlowState()

    /** A new request came after Done; the flow is to be started again. */
    object Restarted : FlowState()
}
