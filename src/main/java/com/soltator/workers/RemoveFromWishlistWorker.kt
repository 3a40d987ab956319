package com.soltator.workers

import session.UserSession
import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.requestbodies.WishlistUserVintageBody
import soltator.database.DatabaseHelper
import org.greenrobot.eventbus.EventBus
import events.UserVintagesChangedEvent
import events.WishlistChangedEvent
import app.workers.WorkRequestBuilder
import java.io.IOException

/**
 * Takes a vintage off the current user's wishlist on the server. The local rows are cleared at
 * once when the removal is queued, and again once the server took it.
 */
class RemoveFromWishlistWorker(context: Context, workerParams: WorkerParameters) :
    ConnectedWorker(context, workerParams) {

    /**
     * Fails if the local row is gone. A row that never reached the server has nothing to remove
     * there. Network errors and error statuses retry.
     */
    override fun performWork(): Result {
        val localUserVintage: UserVintage = daoSession.userVintageDao.load(getLong("local_user_vintage_id"))
            ?: return Result.failure()
        if (localUserVintage.id != null) {
            try {
                if (!restInterface.wishlistUserVintage(localUserVintage.id, WishlistUserVintageBody(false)).execute().isSuccessful) {
                    return Result.retry()
                }
            } catch (e: IOException) {
                return Result.retry()
            }
        }
        clearWishlistedAt(daoSession.userVintageDao, localUserVintage)
        return successResult()
    }

    companion object {
        /**
         * Clears wishlisted_at on every row of the current user for the same vintage, then tells
         * listeners. Without a vintage id there is nothing to match on, so only this row changes.
         */
        @JvmStatic
        fun clearWishlistedAt(dao: UserVintageDao, userVintage: UserVintage) {
            val rows: List<UserVintage> = if (userVintage.vintage_id == null) {
                listOf(userVintage)
            } else {
                dao.queryBuilder()
                    .where(
                        UserVintageDao.Properties.User_id.eq(UserSession.getInstance().userId),
                        UserVintageDao.Properties.Vintage_id.eq(userVintage.vintage_id)
                    )
                    .list()
            }
            for (row in rows) {
                row.wishlisted_at = null
                row.update()
            }
            if (rows.none { it.local_id == userVintage.local_id } && userVintage.wishlisted_at != null) {
                userVintage.wishlisted_at = null
                userVintage.update()
            }
            EventBus.getDefault().post(UserVintagesChangedEvent())
            // The database-updated event reloads the wine lists (the wishlist drops the row).
            EventBus.getDefault().post(app.holders.DatabaseUpdatedEvent())
        }

        /**
         * Clears the wishlist mark locally right away, then queues the server call. REPLACE keeps
         * only the latest request for this user vintage.
         */
        @JvmStatic
        fun enqueueRemoval(context: Context, userVintage: UserVintage) {
            clearWishlistedAt(DatabaseHelper.getUserVintageDao2(), userVintage)
            EventBus.getDefault().post(WishlistChangedEvent(userVintage.vintage_id, userVintage.local_id, false))
            val builder = WorkRequestBuilder(RemoveFromWishlistWorker::class.java)
            builder.addInput(userVintage)
            val workRequest = builder.build()
            WorkManager.getInstance(context).beginUniqueWork(
                builder.workerName,
                ExistingWorkPolicy.REPLACE, workRequest
            ).enqueue()
        }

        /** Same as [enqueueRemoval]. */
        @JvmStatic
        fun enqueueWishlist(context: Context, userVintage: UserVintage) = enqueueRemoval(context, userVintage)

        /** Same as [enqueueRemoval]. */
        @JvmStatic
        fun schedule(context: Context, userVintage: UserVintage) = enqueueRemoval(context, userVintage)
    }
}
