package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState

class CancelLoadLambda(val builder: zk.a_2.c_2.a_3<*>) : (FlowState.Pending, FlowEvent.Operation.Aborted) -> Any {
    override fun invoke(state: FlowState.Pending, event: FlowEvent.Operation.Aborted): Any {
        // The callback is cancelled first; the state then moves to Aborted.
        state.operation.callback.cancel()
        return zk.a_2.c_2.a_3.d(state, FlowState.Aborted, null)
    }
}
