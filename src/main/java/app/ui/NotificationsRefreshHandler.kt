/*
 * Applies one result of a notifications page load to NotificationsActivity. On success, a
 * non-empty page goes to updateNotifications with a flag for whether pageCursor is 0, and the list
 * scrolls to the top on that first page; an empty or null body posts the no-more message instead.
 * Both outcomes, success and anything else including null, clear the adapter's loading flag and
 * end any pull-to-refresh, but only success records paging data.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui2.Result
import com.soltator.activities.NotificationsActivity
import com.soltator.databasemanager.vivinomodels.UserNotification
import com.soltator.views.SoltatorSwipeRefreshLayout

class NotificationsRefreshHandler(private val activity: NotificationsActivity) :
    Function1<Result<List<UserNotification>?>?, Unit> {
    override fun invoke(result: Result<List<UserNotification>?>?) {
        when (result) {
            is Result.Success -> {

                activity.adapter?.let {
                    // Locking on the adapter keeps this flag change from interleaving with other
                    // code synchronized on the same adapter.
                    synchronized(it) {
                        it.secondaryAdapter.setLoading(false)
                    }
                }
                activity.notificationsViewModel
                // A null body counts as empty, so it takes the no-more-notifications branch.
                val isNotifListAvailable = result.body?.isNotEmpty() ?: false
                val notifList = result.body

                if (isNotifListAvailable) {
                    activity.updateNotifications(notifList, activity.pageCursor == 0L)
                    activity.invalidateOptionsMenu()
                    if (activity.pageCursor == 0L) {
                        (activity.binding.recyclerView as RecyclerView).scrollToPosition(0)
                    }
                } else {
                    (activity.binding.recyclerView as RecyclerView).post(activity::showNoMoreNotifications)
                }

                val refreshLayout = activity.binding.swipeRefreshLayout as SoltatorSwipeRefreshLayout

                if (refreshLayout.isInRefreshState) {
                    refreshLayout.isInRefreshState = false
                }

                // Example: a page of 20 whose last item has id 987 records (20, 987); an empty or
                // null page records (0, 0L).
                activity.pagingScrollHelper.setAdded(
                    if (notifList?.isNotEmpty() == true) notifList.size else 0,
                    if (notifList?.isNotEmpty() == true) notifList[notifList.size - 1].id else 0L
                )

            }

            else -> {
                // Only the loader and refresh state are reset here, so the list and pageCursor
                // keep their previous values.
                activity.adapter?.let {
                    synchronized(it) {
                        it.secondaryAdapter.setLoading(false)
                    }
                }
                val refreshLayout = activity.binding.swipeRefreshLayout as SoltatorSwipeRefreshLayout

                if (refreshLayout.isInRefreshState) {
                    refreshLayout.isInRefreshState = false
                }
            }
        }
    }
}
