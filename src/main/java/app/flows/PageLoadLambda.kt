/*
 * A session request while Pending starts a new load: idSource yields the next request id, a
 * request is built for it, and the machine moves to Loading carrying that request and id.
 */
package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState

class PageLoadLambda(
    val owner: SetupHandlersLambda,
    val builder: FlowStateBuilder<FlowState.Pending>
) : (FlowState.Pending, FlowEvent.Session.Requested) -> FlowTransition {
    override fun invoke(state: FlowState.Pending, event: FlowEvent.Session.Requested): FlowTransition {
        val handlers = owner
        val requestId = handlers.owner.flow.idSource.next(0)
        val request = OperationFlow.Helpers.createRequest(handlers.owner.flow, requestId)
        val loading = FlowState.Loading(request, 0, requestId)
        return with(builder) { state.transitionTo(loading, null) }
    }
}
