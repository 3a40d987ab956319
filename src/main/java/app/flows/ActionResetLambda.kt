/*
 * Handles a finished operation that the stale-result matcher picks out in the Pending state: it
 * resets the flow's helper state and leaves the machine in Pending.
 */
package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState

class ActionResetLambda(
    val owner: SetupHandlersLambda,
    val builder: FlowStateBuilder<FlowState.Pending>
) : (FlowState.Pending, FlowEvent.Operation.Finished) -> FlowTransition {
    override fun invoke(state: FlowState.Pending, event: FlowEvent.Operation.Finished): FlowTransition {
        OperationFlow.Helpers.reset(owner.owner.flow)
        // Stays in the current state
        return with(builder) { state.dontTransition() }
    }
}
