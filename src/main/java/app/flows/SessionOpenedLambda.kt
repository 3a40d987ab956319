package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState

class SessionOpenedLambda(val builder: FlowStateBuilder<FlowState.Loading>) :
    (FlowState.Loading, FlowEvent.Session.Opened) -> FlowTransition {
    override fun invoke(state: FlowState.Loading, event: FlowEvent.Session.Opened): FlowTransition {
        // The opened session's operation is now the one the flow waits on.
        return with(builder) { state.transitionTo(FlowState.Pending(event.operation), null) }
    }
}
