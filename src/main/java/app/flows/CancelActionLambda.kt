/*
 * Resolves the pending operation's callback when its current result arrives, completing it with
 * the value on success or cancelling it on cancellation, then moves the machine to Done.
 */
package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState
import app.flowmodel.OperationResult

class CancelActionLambda(
    val owner: SetupHandlersLambda,
    val builder: FlowStateBuilder<FlowState.Pending>
) : (FlowState.Pending, FlowEvent.Operation.Finished) -> FlowTransition {
    override fun invoke(state: FlowState.Pending, event: FlowEvent.Operation.Finished): FlowTransition {
        val result = event.result
        val operation = state.operation
        if (result is OperationResult.Final.Success) {
            operation.callback.complete(result.value)
        } else if (result == OperationResult.Final.Cancelled) {
            operation.callback.cancel()
        }

        return with(builder) { state.transitionTo(FlowState.Done, null) }
    }
}
