/*
 * Provides a LiveData that delivers each set value at most once. setValue raises a shared flag,
 * and every registered observer is wrapped so that only the first wrapper to clear the flag
 * forwards the value. Later observers, and re-delivery of the last value when a lifecycle
 * restarts, are skipped.
 */
package app.ui2

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val hasValue = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        super.observe(owner, Observer<T?> {
            if (hasValue.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        hasValue.set(true)
        super.setValue(value)
    }

}
