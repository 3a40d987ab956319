package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState

class ActionResetLambda(
    val owner: SetupHandlersLambda,
    val builder: zk.a_2.c_2.a_3<*>
) : (FlowState.Pending, FlowEvent.Operation.Finished) -> Any {
    override fun invoke(state: FlowState.Pending, event: FlowEvent.Operation.Finished): Any {
        // Results matched by staleResultMatcher land here: the flow is reset, and the operation's
        // callback is left untouched.
        OperationFlow.Helpers.reset(owner.owner.flow)
        // Stays in the current state
        return zk.a_2.c_2.a_3.a(builder, state)
    }
}
