package app.stream.subscribers

import app.flows.StateManager
import app.socket.TickEvent
import app.stream.BaseSubscriber

class TickSubscriber(private val stateManager: StateManager) : BaseSubscriber() {

    override fun onNext(o: Any) {
        val tickValue = (o as Number).toLong()
        // Every tick dispatches the same TickEvent whatever its numeric value; non-numbers fail
        // the cast.
        stateManager.dispatch(TickEvent)
    }

    override fun onComplete() {
    }

    override fun onError(throwable: Throwable) {
        throw throwable
    }
}
