/*
 * Wires the Pending state. On entry the flow is reset; a stale finished result is dropped without
 * a state change; the current result resolves the callback and ends in Done; an abort cancels it
 * and moves to Aborted; and a new request starts Loading. Both result matchers are built from the
 * same flow, which decides what counts as stale or current.
 */
package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState
import com.tinder.StateMachine

class SetupHandlersLambda(val owner: OperationFlow.StateGraph) : (FlowStateBuilder<FlowState.Pending>) -> Unit {
    override fun invoke(builder: FlowStateBuilder<FlowState.Pending>) {
        builder.onEnter(ResetStateLambda(this))

        val graph = owner
        builder.on(OperationFlow.Helpers.staleResultMatcher(graph.flow), ActionResetLambda(this, builder))
        builder.on(OperationFlow.Helpers.currentResultMatcher(graph.flow), CancelActionLambda(this, builder))
        val aborted = CancelLoadLambda(builder)
        builder.on(StateMachine.Matcher.any<FlowEvent, FlowEvent.Operation.Aborted>(FlowEvent.Operation.Aborted::class.java), aborted)
        val requested = PageLoadLambda(this, builder)
        builder.on(StateMachine.Matcher.any<FlowEvent, FlowEvent.Session.Requested>(FlowEvent.Session.Requested::class.java), requested)
    }
}
