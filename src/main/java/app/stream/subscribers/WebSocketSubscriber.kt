package app.stream.subscribers

import app.flows.StateManager
import app.socket.SocketEvents
import app.socket.WebSocketEnd
import app.socket.WebSocketEventUpdate
import app.stream.BaseSubscriber

class WebSocketSubscriber(private val stateManager: StateManager) : BaseSubscriber() {

    override fun onNext(o: Any) {
        // Anything other than SocketEvents.Event throws ClassCastException here.
        val webSocketEvent = o as SocketEvents.Event
        stateManager.dispatch(WebSocketEventUpdate(webSocketEvent))
    }

    override fun onComplete() {
        // Only normal completion reports WebSocketEnd; errors are rethrown instead.
        stateManager.dispatch(WebSocketEnd)
    }

    override fun onError(throwable: Throwable) {
        throw throwable
    }
}
