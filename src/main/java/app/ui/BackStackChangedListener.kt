/*
 * Adapts a lambda to a back-stack listener, invoking it on every change.
 */
package app.ui

import androidx.fragment.app.FragmentManager

class BackStackChangedListener(private val callback: () -> Unit) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        callback.invoke()
    }
}
