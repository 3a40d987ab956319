/*
 * In the Done state, a new session request moves the machine to Restarted and does nothing else.
 */
package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState

class FinishLambda(val builder: FlowStateBuilder<FlowState.Done>) : (FlowState.Done, FlowEvent.Session.Requested) -> FlowTransition {
    override fun invoke(state: FlowState.Done, event: FlowEvent.Session.Requested): FlowTransition {
        return with(builder) { state.transitionTo(FlowState.Restarted, null) }
    }
}
