/*
 * Runs on each entry into Pending and resets the flow's helper state.
 */
package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState

class ResetStateLambda(val owner: SetupHandlersLambda) : (FlowState.Pending, FlowEvent) -> Unit {
    override fun invoke(state: FlowState.Pending, event: FlowEvent) {
        OperationFlow.Helpers.reset(owner.owner.flow)
    }
}
