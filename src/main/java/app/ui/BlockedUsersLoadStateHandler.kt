package app.ui

import app.adapters.BlockedUsersAdapter
import app.binding3.GroupBinding
import com.soltator.activities.BlockedUsersActivity
import errors.ApiErrorHandler

class BlockedUsersLoadStateHandler(private val activity: BlockedUsersActivity, private val adapter: BlockedUsersAdapter, private val scope: GroupBinding) : Function1<Any, Any> {
    override fun invoke(arg: Any): Any {
        val loadState = arg as d4.z_2
        // Loading in a or c is checked first and wins over any error. Loading in b is ignored.
        if (loadState.a is d4.f1_2.b_2 || loadState.c is d4.f1_2.b_2) {
            BlockedUsersActivity.setViewState(scope, 1)
        } else if (loadState.c is d4.f1_2.a_2 || loadState.b is d4.f1_2.a_2 || loadState.a is d4.f1_2.a_2) {
            BlockedUsersActivity.setViewState(scope, 3)
            ApiErrorHandler.showError(activity, false)
        } else if (adapter.getItemCount() > 0) {
            BlockedUsersActivity.setViewState(scope, 2)
        } else {
            BlockedUsersActivity.setViewState(scope, 3)
        }
        return Unit
    }
}
