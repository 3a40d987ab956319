package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState
import com.tinder.StateMachine
import java.util.concurrent.atomic.AtomicInteger

/** The builder of one state's handlers in an [OperationFlow] graph. */
typealias FlowStateBuilder<S> = StateMachine.GraphBuilder<FlowState, FlowEvent, Any>.StateDefinitionBuilder<S>

/** What a handler of an [OperationFlow] returns: the next state (side effects are not used). */
typealias FlowTransition = StateMachine.Graph.State.TransitionTo<FlowState, Any>

/**
 * Runs one operation through Loading -> Pending -> Done (or Aborted). Each request gets a fresh
 * id; results of the operation are matched against the current request's id, so results of an
 * older request are recognised as stale.
 */
class OperationFlow {

    val idSource = IdSource()

    @Volatile
    var currentRequestId = 0
        private set

    /** The request waiting for its session to open; null once it opened or the flow was reset. */
    @Volatile
    var request: Request? = null
        private set

    private val stateMachine: StateMachine<FlowState, FlowEvent, Any> =
        StateMachine.create { StateGraph(this@OperationFlow).invoke(this) }

    val state: FlowState
        get() = stateMachine.state

    fun handle(event: FlowEvent): StateMachine.Transition<FlowState, FlowEvent, Any> =
        stateMachine.transition(event)

    class Request(val id: Int)

    /** Hands out increasing ids: each is above the floor passed in and above every earlier one. */
    class IdSource {
        private val last = AtomicInteger()

        fun next(floor: Int): Int = last.updateAndGet { maxOf(it, floor) + 1 }
    }

    class StateGraph(val flow: OperationFlow) : (StateMachine.GraphBuilder<FlowState, FlowEvent, Any>) -> Unit {
        override fun invoke(builder: StateMachine.GraphBuilder<FlowState, FlowEvent, Any>) {
            val requestId = flow.idSource.next(0)
            builder.initialState(FlowState.Loading(Helpers.createRequest(flow, requestId), 0, requestId))
            builder.state(StateMachine.Matcher.any(FlowState.Loading::class.java), FlowSetupLambda(this))
            builder.state(StateMachine.Matcher.any(FlowState.Pending::class.java), SetupHandlersLambda(this))
            builder.state(StateMachine.Matcher.any(FlowState.Done::class.java), RootSetupLambda)
            // End states handle no events, but the machine needs a definition for every state it enters.
            builder.state(StateMachine.Matcher.any(FlowState.Aborted::class.java)) {}
            builder.state(StateMachine.Matcher.any(FlowState.Restarted::class.java)) {}
        }
    }

    object Helpers {

        /** Makes the request for [requestId] and makes it the flow's current one. */
        fun createRequest(flow: OperationFlow, requestId: Int): Request {
            val request = Request(requestId)
            flow.currentRequestId = requestId
            flow.request = request
            return request
        }

        /** Drops the request still held by the flow; the current request id is kept. */
        fun reset(flow: OperationFlow) {
            flow.request = null
        }

        /** Finished events of a request other than the current one. */
        fun staleResultMatcher(flow: OperationFlow): StateMachine.Matcher<FlowEvent, FlowEvent.Operation.Finished> =
            StateMachine.Matcher.any<FlowEvent, FlowEvent.Operation.Finished>(FlowEvent.Operation.Finished::class.java)
                .where { requestId != flow.currentRequestId }

        /** Finished events of the current request. */
        fun currentResultMatcher(flow: OperationFlow): StateMachine.Matcher<FlowEvent, FlowEvent.Operation.Finished> =
            StateMachine.Matcher.any<FlowEvent, FlowEvent.Operation.Finished>(FlowEvent.Operation.Finished::class.java)
                .where { requestId == flow.currentRequestId }
    }
}
