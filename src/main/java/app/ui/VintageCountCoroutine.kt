/*
 * Suspend function object meant to be launched in a coroutine scope for WhyCreateAccountActivity.
 * It never uses the scope argument. It runs a database count and then writes directly to the
 * activity's binding, so the dispatcher it runs on must allow view access.
 */
package app.ui

import android.view.View
import com.soltator.UserVintageQueries
import com.soltator.activities.WhyCreateAccountActivity
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import kotlinx.coroutines.CoroutineScope
import soltator.database.DatabaseHelper

class VintageCountCoroutine(private val activity: WhyCreateAccountActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Gets user vintage count from db and sets the container's visibility
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val none = UserVintageQueries.NONE
        val queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder()
        // Both conditions must hold: the row matches the current-user condition AppHelpers builds
        // from User_id, and its Scanned_at is not null.
        queryBuilder.where(
            AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
            UserVintageDao.Properties.Scanned_at.isNotNull()
        )
        val vintageCount = queryBuilder.count()
        // Example: a count of 0 hides the container, while 3 scanned vintages make it visible.
        if (vintageCount == 0L) {
            activity.binding.run {
                container.visibility = View.GONE
            }
        } else {
            activity.binding.run {
                container.visibility = View.VISIBLE
            }
        }
    }
}
