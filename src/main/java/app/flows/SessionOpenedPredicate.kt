package app.flows

import app.flowmodel.FlowEvent

/** Accepts an opened session only while its operation's callback is still unsettled. */
object SessionOpenedPredicate : (FlowEvent.Session.Opened) -> Boolean {
    override fun invoke(event: FlowEvent.Session.Opened): Boolean = event.operation.callback.isActive
}
