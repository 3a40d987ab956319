package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState
import app.flowmodel.OperationResult

class CancelActionLambda(
    val owner: SetupHandlersLambda,
    val builder: zk.a_2.c_2.a_3<*>
) : (FlowState.Pending, FlowEvent.Operation.Finished) -> Any {
    override fun invoke(state: FlowState.Pending, event: FlowEvent.Operation.Finished): Any {
        val result = event.result
        val operation = state.operation
        // Only Success and Cancelled reach the callback; any other final result moves to Done
        // without completing or cancelling it.
        if (result is OperationResult.Final.Success) {
            operation.callback.complete(result.value)
        } else if (result == OperationResult.Final.Cancelled) {
            operation.callback.cancel()
        }

        return zk.a_2.c_2.a_3.d(state, FlowState.Done, null)
    }
}
