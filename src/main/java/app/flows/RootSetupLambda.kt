/*
 * Configures the Done state so a session request leads to Restarted; it holds no graph reference,
 * so one shared object serves.
 */
package app.flows

import app.flowmodel.FlowEvent
import app.flowmodel.FlowState
import com.tinder.StateMachine

object RootSetupLambda : (FlowStateBuilder<FlowState.Done>) -> Unit {
    override fun invoke(builder: FlowStateBuilder<FlowState.Done>) {
        val finish = FinishLambda(builder)
        builder.on(StateMachine.Matcher.any<FlowEvent, FlowEvent.Session.Requested>(FlowEvent.Session.Requested::class.java), finish)
    }
}
