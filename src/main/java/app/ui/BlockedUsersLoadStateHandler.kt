/*
 * Turns a paging CombinedLoadStates, passed in untyped, into one of three view states on the
 * blocked-users screen binding. Refresh or append loading gives state 1. An error in any load
 * direction gives state 3 and shows the API error. Otherwise the adapter's item count decides
 * between state 2 and state 3.
 */
package app.ui

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.adapters.BlockedUsersAdapter
import soltator.web.app.databinding.ActivityBlockedUsersBinding
import com.soltator.activities.BlockedUsersActivity
import errors.ApiErrorHandler

class BlockedUsersLoadStateHandler(private val activity: BlockedUsersActivity, private val adapter: BlockedUsersAdapter, private val scope: ActivityBlockedUsersBinding) : Function1<Any, Any> {
    override fun invoke(arg: Any): Any {
        // If arg is not a CombinedLoadStates, this cast throws ClassCastException.
        val loadState = arg as CombinedLoadStates
        // Loading in refresh or append is checked first and wins over any error. Loading in
        // prepend is ignored.
        if (loadState.refresh is LoadState.Loading || loadState.append is LoadState.Loading) {
            BlockedUsersActivity.setViewState(scope, 1)
        } else if (loadState.append is LoadState.Error || loadState.prepend is LoadState.Error || loadState.refresh is LoadState.Error) {
            BlockedUsersActivity.setViewState(scope, 3)
            // The error is shown again on every callback that still reports an error and no
            // loading.
            ApiErrorHandler.showError(activity, false)
        } else if (adapter.getItemCount() > 0) {
            BlockedUsersActivity.setViewState(scope, 2)
        } else {
            // An empty list with no error shares state 3 with the error branch but shows no error
            // message.
            BlockedUsersActivity.setViewState(scope, 3)
        }
        return Unit
    }
}
