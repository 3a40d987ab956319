package app.flows

import app.flowmodel.FlowEvent

/**
 * Opened events reach SessionOpenedLambda only when SessionOpenedPredicate also accepts them;
 * Requested events are matched by type alone.
 */
class FlowSetupLambda(val owner: OperationFlow.StateGraph) : (zk.a_2.c_2.a_3<*>) -> Unit {
    override fun invoke(builder: zk.a_2.c_2.a_3<*>) {
        val openedMatcher = zk.a_2.d_2(FlowEvent.Session.Opened::class.java)
        openedMatcher.a.add(zk.c_2(SessionOpenedPredicate))
        builder.b(openedMatcher, SessionOpenedLambda(builder))
        val requested = SessionRequestedLambda(this, builder)
        builder.b(zk.a_2.d_2(FlowEvent.Session.Requested::class.java), requested)
    }
}
