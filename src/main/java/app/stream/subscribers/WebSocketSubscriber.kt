/*
 * Relays web socket events into a Scarlet StateManager. Each one is wrapped as an OnWebSocket
 * event, and completion sends a terminate event. No onStart override exists, so the default
 * unbounded request applies.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.stream.subscribers

import com.tinder.scarlet.internal.connection.Connection.StateManager
import com.tinder.scarlet.WebSocket as SocketEvents
import com.tinder.scarlet.Event.OnWebSocket.Terminate as WebSocketEnd
import com.tinder.scarlet.Event.OnWebSocket.Event as WebSocketEventUpdate
import io.reactivex.subscribers.DisposableSubscriber

class WebSocketSubscriber(private val stateManager: StateManager) : DisposableSubscriber<Any>() {

    override fun onNext(o: Any) {
        // Any item that is not a WebSocket.Event throws ClassCastException here.
        val webSocketEvent = o as SocketEvents.Event
        stateManager.handleEvent(WebSocketEventUpdate(webSocketEvent))
    }

    override fun onComplete() {
        stateManager.handleEvent(WebSocketEnd)
    }

    override fun onError(throwable: Throwable) {
        throw throwable
    }
}
