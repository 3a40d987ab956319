/*
 * Each invocation builds a new LazyGroupDialog from the activity as context and a provider that is
 * always null.
 */
package app.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ui.listeners.LazyGroupDialog

class LazyGroupProvider(activity: FragmentActivity): () -> Any? {

    val provider: (() -> Unit)? = null
    private val context: Context? = activity

    override fun invoke() = LazyGroupDialog(context, provider)

}
