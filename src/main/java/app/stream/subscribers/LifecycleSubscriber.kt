package app.stream.subscribers

import app.flows.StateManager
import app.socket.LifecycleEnd
import app.socket.LifecycleEvent
import app.socket.LifecycleStateUpdate
import java.util.concurrent.atomic.AtomicInteger
import app.stream.BaseSubscriber

class LifecycleSubscriber(private val stateManager: StateManager) : BaseSubscriber() {

    val pendingRequests = AtomicInteger()

    override fun onNext(o: Any) {
        val lifecycleState = o as LifecycleEvent
        // An event arriving with nothing pending would push the count below zero; it is reset to
        // zero instead.
        val requests = pendingRequests.decrementAndGet()
        if (requests < 0) {
            pendingRequests.set(0)
        }

        stateManager.dispatch(LifecycleStateUpdate(lifecycleState))
    }

    // Pull one item at a time from upstream.
    override fun request() {
        upstream.get().request(1L)
    }

    override fun onComplete() {
        stateManager.dispatch(LifecycleEnd)
    }

    override fun onError(throwable: Throwable) {
        // Errors are rethrown rather than dispatched, so no LifecycleEnd follows a failure.
        throw throwable
    }
}
