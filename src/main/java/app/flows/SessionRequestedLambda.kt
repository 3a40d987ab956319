package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState

class SessionRequestedLambda(
    val owner: FlowSetupLambda,
    val builder: FlowStateBuilder<FlowState.Loading>
) : (FlowState.Loading, FlowEvent.Session.Requested) -> FlowTransition {
    override fun invoke(state: FlowState.Loading, event: FlowEvent.Session.Requested): FlowTransition {
        // Asked again while still loading: a new attempt under a new id, so a late session of
        // the earlier request no longer counts as current.
        val flow = owner.owner.flow
        val requestId = flow.idSource.next(state.requestId)
        val request = OperationFlow.Helpers.createRequest(flow, requestId)
        return with(builder) { state.transitionTo(FlowState.Loading(request, state.attempt + 1, requestId), null) }
    }
}
