/*
 * Registers the Loading state's two event handlers on its builder.
 */
package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState
import com.tinder.StateMachine

class FlowSetupLambda(val owner: OperationFlow.StateGraph) : (FlowStateBuilder<FlowState.Loading>) -> Unit {
    override fun invoke(builder: FlowStateBuilder<FlowState.Loading>) {
        val openedMatcher = StateMachine.Matcher.any<FlowEvent, FlowEvent.Session.Opened>(FlowEvent.Session.Opened::class.java)
        // The predicate is attached before registration, so only Opened events that pass it reach
        // SessionOpenedLambda, while every Requested event goes to SessionRequestedLambda.
        openedMatcher.where(SessionOpenedPredicate)
        builder.on(openedMatcher, SessionOpenedLambda(builder))
        val requested = SessionRequestedLambda(this, builder)
        builder.on(StateMachine.Matcher.any<FlowEvent, FlowEvent.Session.Requested>(FlowEvent.Session.Requested::class.java), requested)
    }
}
