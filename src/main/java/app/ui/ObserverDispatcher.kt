/*
 * Passes every observed LiveData value, null included, to the callback unchanged. Every kind,
 * including values not listed, makes the same single call, so kind has no effect on what happens.
 */
package app.ui

import androidx.lifecycle.Observer

class ObserverDispatcher(val callback: Function1<Any?, Any?>, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                callback.invoke(value)
                return
            }
            1 -> {
                callback.invoke(value)
                return
            }
            2 -> {
                callback.invoke(value)
                return
            }
            3 -> {
                callback.invoke(value)
                return
            }
            4 -> {
                callback.invoke(value)
                return
            }
            5 -> {
                callback.invoke(value)
                return
            }
            6 -> {
                callback.invoke(value)
                return
            }
            7 -> {
                callback.invoke(value)
                return
            }
            else -> {
                callback.invoke(value)
                return
            }
        }
    }
}
