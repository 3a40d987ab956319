package app.ui

import androidx.paging.PagingData
import app.adapters.BlockedUsersAdapter
import com.soltator.activities.BlockedUsersActivity
import com.soltator.restmanager.vivinomodels.UserBackend

class BlockedUsersCallback(
    val holder: BlockedUsersAdapter,
    val activity: BlockedUsersActivity,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A null value is ignored. Each other value is handed to the adapter together with the
        // activity's lifecycle.
        @Suppress("UNCHECKED_CAST")
        val pagingData = p1 as PagingData<UserBackend>?

        if (pagingData == null) {
            return
        }

        val lifecycle = activity.lifecycle
        holder.submitData(lifecycle, pagingData)
    }
}
