/*
 * Pairs a LiveData with its DispatchingObserver so dispose removes exactly that observer from it.
 */
package app.observers

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import runtime.Disposable

class LiveDataObserverHandle(
    val liveData: LiveData<Any?>,
    observer: DispatchingObserver
) : Disposable {
    val observer: Observer<Any?> = observer

    override fun dispose() {
        liveData.removeObserver(observer)
    }
}
