/*
 * Feeds lifecycle states from an upstream flowable into a Scarlet StateManager. It pulls one item
 * at a time, turns each into a state-change event, and sends a terminate event on completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.stream.subscribers

import com.tinder.scarlet.internal.connection.Connection.StateManager
import com.tinder.scarlet.Event.OnLifecycle.Terminate as LifecycleEnd
import com.tinder.scarlet.Lifecycle.State as LifecycleEvent
import com.tinder.scarlet.Event.OnLifecycle.StateChange as LifecycleStateUpdate
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.subscribers.DisposableSubscriber

class LifecycleSubscriber(private val stateManager: StateManager) : DisposableSubscriber<Any>() {

    /**
     * Counts outstanding items and never drops below zero.
     */
    val pendingRequests = AtomicInteger()

    override fun onNext(o: Any) {
        // Any item that is not a Lifecycle.State throws ClassCastException here.
        val lifecycleState = o as LifecycleEvent
        // If the counter is already 0, this yields -1, which is reset to 0.
        val requests = pendingRequests.decrementAndGet()
        if (requests < 0) {
            pendingRequests.set(0)
        }

        stateManager.handleEvent(LifecycleStateUpdate(lifecycleState))
        // The next item is requested only after this one is handled, so at most one is ever
        // pending.
        request(1L)
    }

    // Pull one item at a time from upstream.
    override fun onStart() {
        request(1L)
    }

    override fun onComplete() {
        stateManager.handleEvent(LifecycleEnd)
    }

    override fun onError(throwable: Throwable) {
        throw throwable
    }
}
