package app.flows

import app.flowmodel.FlowEvent

class SetupHandlersLambda(val owner: OperationFlow.StateGraph) : (zk.a_2.c_2.a_3<*>) -> Unit {
    override fun invoke(builder: zk.a_2.c_2.a_3<*>) {
        builder.c(ResetStateLambda(this))

        val graph = owner
        // Both result matchers are built from the same flow. Stale results reset and stay; current
        // ones settle the operation and end in Done.
        builder.b(OperationFlow.Helpers.staleResultMatcher(graph.flow), ActionResetLambda(this, builder))
        builder.b(OperationFlow.Helpers.currentResultMatcher(graph.flow), CancelActionLambda(this, builder))
        val aborted = CancelLoadLambda(builder)
        builder.b(zk.a_2.d_2(FlowEvent.Operation.Aborted::class.java), aborted)
        val requested = PageLoadLambda(this, builder)
        builder.b(zk.a_2.d_2(FlowEvent.Session.Requested::class.java), requested)
    }
}
