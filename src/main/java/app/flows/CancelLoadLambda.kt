/*
 * On an abort while Pending, cancels the operation's callback and moves the machine to the Aborted
 * state.
 */
package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState

class CancelLoadLambda(val builder: FlowStateBuilder<FlowState.Pending>) : (FlowState.Pending, FlowEvent.Operation.Aborted) -> FlowTransition {
    override fun invoke(state: FlowState.Pending, event: FlowEvent.Operation.Aborted): FlowTransition {
        state.operation.callback.cancel()
        return with(builder) { state.transitionTo(FlowState.Aborted, null) }
    }
}
