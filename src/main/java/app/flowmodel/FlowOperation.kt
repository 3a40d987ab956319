package app.flowmodel

import kotlinx.coroutines.CompletableDeferred

/**
 * An operation opened for one request: [requestId] names the request it answers, [callback] is
 * settled once with the operation's value, or cancelled.
 */
class FlowOperation(val requestId: Int, val callback: CompletableDeferred<Any?>)
