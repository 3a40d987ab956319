/*
 * Turns every upstream item into a Scarlet retry event on the StateManager, whatever its numeric
 * value. Completion sends nothing, and errors are rethrown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.stream.subscribers

import com.tinder.scarlet.internal.connection.Connection.StateManager
import com.tinder.scarlet.Event.OnRetry as TickEvent
import io.reactivex.subscribers.DisposableSubscriber

class TickSubscriber(private val stateManager: StateManager) : DisposableSubscriber<Any>() {

    override fun onNext(o: Any) {
        // Any item that is not a Number throws ClassCastException here.
        val tickValue = (o as Number).toLong()
        stateManager.handleEvent(TickEvent)
    }

    override fun onComplete() {
    }

    override fun onError(throwable: Throwable) {
        throw throwable
    }
}
