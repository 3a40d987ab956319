package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState

class FinishLambda(val builder: zk.a_2.c_2.a_3<*>) : (FlowState.Done, FlowEvent.Session.Requested) -> Any {
    override fun invoke(state: FlowState.Done, event: FlowEvent.Session.Requested): Any {
        // A new request after Done moves to Restarted; the event itself is ignored.
        return zk.a_2.c_2.a_3.d(state, FlowState.Restarted, null)
    }
}
