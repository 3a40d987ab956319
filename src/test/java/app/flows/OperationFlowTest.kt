/*
 * Drives OperationFlow's state machine with events. A new flow starts Loading with a request id,
 * and an Opened operation carrying that id makes it Pending. A Finished result for the current id
 * ends the flow Done, while a result for an older id is ignored. Each operation holds a
 * CompletableDeferred: success completes it, abort cancels it and failure leaves it open.
 */
package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowOperation
import app.flowmodel.FlowState
import app.flowmodel.OperationResult
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class OperationFlowTest {

    /**
     * Builds the operation from the flow's current request id, so the Opened event matches it.
     */
    private fun openedFlow(): Pair<OperationFlow, FlowOperation> {
        val flow = OperationFlow()
        val loading = flow.state as FlowState.Loading
        val operation = FlowOperation(loading.requestId, CompletableDeferred())
        flow.handle(FlowEvent.Session.Opened(operation))
        return flow to operation
    }

    @Test
    fun currentSuccessCompletesCallbackAndEndsDone() {
        val (flow, operation) = openedFlow()
        assertEquals(FlowState.Pending(operation), flow.state)
        assertNull(flow.request)

        // The result carries the pending operation's id, so it counts as current.
        flow.handle(FlowEvent.Operation.Finished(OperationResult.Final.Success("ok"), operation.requestId))

        assertEquals(FlowState.Done, flow.state)
        assertEquals("ok", operation.callback.getCompleted())
        // A request after Done moves the flow to Restarted, not to a new Loading.
        flow.handle(FlowEvent.Session.Requested)
        assertEquals(FlowState.Restarted, flow.state)
    }

    @Test
    fun staleResultLeavesOperationPending() {
        val (flow, operation) = openedFlow()
        // A second request while pending moves on to a new id; the old operation's result is stale.
        flow.handle(FlowEvent.Session.Requested)
        val loading = flow.state as FlowState.Loading
        // Ids grow with each request, so the first operation's id is now out of date.
        assertTrue(loading.requestId > operation.requestId)
        val newer = FlowOperation(loading.requestId, CompletableDeferred())
        flow.handle(FlowEvent.Session.Opened(newer))

        flow.handle(FlowEvent.Operation.Finished(OperationResult.Final.Success("late"), operation.requestId))

        assertEquals(FlowState.Pending(newer), flow.state)
        assertTrue(newer.callback.isActive)
    }

    @Test
    fun abortCancelsAndFailureLeavesCallbackUnsettled() {
        val (aborted, abortedOp) = openedFlow()
        aborted.handle(FlowEvent.Operation.Aborted)
        assertEquals(FlowState.Aborted, aborted.state)
        assertTrue(abortedOp.callback.isCancelled)

        val (failed, failedOp) = openedFlow()
        failed.handle(FlowEvent.Operation.Finished(OperationResult.Final.Failed(IllegalStateException()), failedOp.requestId))
        assertEquals(FlowState.Done, failed.state)
        // A failed result still ends the flow Done, but the callback stays active with no value.
        assertFalse(failedOp.callback.isCompleted)
    }

    @Test
    fun settledOperationDoesNotOpen() {
        val flow = OperationFlow()
        val loading = flow.state as FlowState.Loading
        // The deferred is cancelled before Opened arrives, so the flow refuses the operation and
        // stays in the same Loading state.
        val settled = FlowOperation(loading.requestId, CompletableDeferred<Any?>().apply { cancel() })
        flow.handle(FlowEvent.Session.Opened(settled))
        assertEquals(loading, flow.state)
    }
}
