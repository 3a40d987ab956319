/*
 * Declares a socket contract for closing with a reason, sending a message and cancelling, where
 * close and send report success as a Boolean, plus a sealed connection-lifecycle event hierarchy
 * and a SocketSession factory.
 */
package app.socket

import app.session.SocketSession
import app.websocket.WebSocketConnection

interface SocketEvents {

    fun close(shutdownReason: ShutdownReason): Boolean
    fun send(message: Message): Boolean
    fun cancel()

    /**
     * Only the opened event's WebSocket is non-null; handlers must cope with a missing message,
     * reason or throwable.
     */
    sealed class Event {
        data class OnConnectionOpened<WEB_SOCKET : WebSocketConnection>(val webSocket: WEB_SOCKET) :
            Event()

        data class OnMessageReceived(val message: Message?) : Event()
        data class OnConnectionClosing(val shutdownReason: ShutdownReason?) :
            Event()

        data class OnConnectionClosed(val shutdownReason: ShutdownReason?) :
            Event()

        data class OnConnectionFailed(val throwable: Throwable?) : Event()
    }

    interface SocketEventFactory {
        fun create(): SocketSession
    }
}
