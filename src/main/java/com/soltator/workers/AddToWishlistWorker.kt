/*
 * Adds a wine vintage to the current user's wishlist, first locally and then on the server.
 * enqueueWishlist marks the matching rows as wishlisted in the database at once, posts change
 * events and queues this worker as unique work that replaces any pending request with the same
 * name. performWork then makes sure the user vintage exists on the server, copying another user's
 * vintage into the current user's collection and creating it through addWine when needed. It then
 * sends the wishlist flag, and any Throwable or missing server id leads to a retry.
 * clearWishlistedAt removes the local flag from all of the user's rows for the same vintage.
 */
package com.soltator.workers

import session.UserSession
import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.squareup.picasso.Picasso
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.requestbodies.AddWineBody
import com.soltator.requestbodies.WishlistUserVintageBody
import soltator.database.DatabaseHelper
import org.greenrobot.eventbus.EventBus
import events.UserVintageSyncedEvent
import events.UserVintagesChangedEvent
import events.WishlistChangedEvent
import app.ui2.UriUtils
import app.ui2.UserVintageUtils
import app.workers.WorkRequestBuilder
import java.io.IOException
import java.util.Date

class AddToWishlistWorker(context: Context, workerParams: WorkerParameters) :
    ConnectedWorker(context, workerParams) {
    override fun performWork(): Result {
        val localUserVintageId: Long = getLong("local_user_vintage_id")
        // A missing local row can never succeed, so the work fails instead of retrying.
        var localUserVintage: UserVintage? = daoSession.userVintageDao.load(localUserVintageId)
        if (localUserVintage == null) {
            return Result.failure()
        }
        try {
            // If the user vintage belongs to another person than the current user:
            if (localUserVintage.user_id != CoreApplication.getCurrentUserId()) {
                // The row returned by createUserVintage replaces the variable for all later steps,
                // and createRemoteVintage uploads it by its local id.
                localUserVintage = UserVintageUtils.createUserVintage(localUserVintage)
                createRemoteVintage(localUserVintage.local_id, localUserVintage.vintage_id)
            }

            // If the vintage has not been added yet:
            if (localUserVintage.id == null) {
                val price: com.soltator.requestbodies.Price? =
                    if (localUserVintage.local_price == null) null else com.soltator.requestbodies.Price(
                        localUserVintage.local_price
                    )
                // A label scan is optional; without one the image id sent is null.
                val imageId: Long? =
                    if (localUserVintage.labelScan == null) null else localUserVintage.labelScan.getId()
                val addWineResponse = restInterface.addWine(
                    UserSession.getInstance().userId,
                    localUserVintage.getVintage_id(),
                    AddWineBody(
                        localUserVintage.place,
                        imageId,
                        price,
                        localUserVintage.personal_note
                    )
                ).execute()
                if (addWineResponse.isSuccessful) {
                    val `object` =
                        addWineResponse.body()
                    if (`object` != null) {
                        // The server copy takes over the local id before it is saved. When the
                        // server returned no review id, the local review's local_id is copied into
                        // review_id.
                        `object`.local_id = localUserVintage.local_id
                    }
                    UserVintageUtils.save(`object`)
                    if (`object`?.review_id == null && localUserVintage.local_review != null && `object` != null) {
                        `object`.review_id =
                            (if (localUserVintage.local_review == null) null else localUserVintage.local_review.local_id)
                    }
                    `object`?.setDrinkingWindow(localUserVintage.drinkingWindow)
                    `object`?.update()
                    // After the refresh, the local row receives the server id explicitly, so the
                    // wishlist call below can use it.
                    localUserVintage.refresh()
                    localUserVintage.id = `object`?.id
                    localUserVintage.update()
                    EventBus.getDefault().post(UserVintageSyncedEvent(localUserVintage.local_id))
                }
            }
            // Without a server id, or on an error status, the work is retried and wishlisted_at is
            // not set locally.
            if (localUserVintage.id == null) {
                return Result.retry()
            }
            // Sends the wishlist flag as true for the row's server id.
            val wishlistResponse = restInterface.wishlistUserVintage(
                localUserVintage.id,
                WishlistUserVintageBody(true)
            ).execute()
            if (!wishlistResponse.isSuccessful) {
                return Result.retry()
            }
            // wishlisted_at is stamped locally only after the server accepted the flag.
            localUserVintage.wishlisted_at = Date()
            localUserVintage.update()
        } catch (t: Throwable) {
            // Every Throwable, not only IOException, is turned into a retry.
            return Result.retry()
        }
        return successResult()
    }

    @Throws(IOException::class)
    fun createRemoteVintage(localUserVintageId: Long, vintageId: Long) {
        val localUserVintage = daoSession.userVintageDao.load(localUserVintageId)
        if (localUserVintage != null && localUserVintage.id == null) {
            val price: com.soltator.requestbodies.Price? =
                if (localUserVintage.local_price == null) null else com.soltator.requestbodies.Price(
                    localUserVintage.local_price
                )
            val imageId: Long? = localUserVintage.labelScan?.id
            val addWineResponse = restInterface.addWine(
                UserSession.getInstance().userId,
                vintageId,
                AddWineBody(
                    localUserVintage.place,
                    imageId,
                    price,
                    localUserVintage.personal_note
                )
            ).execute()
            if (addWineResponse.isSuccessful) {
                val `object` =
                    addWineResponse.body()
                if (`object` != null) {
                    `object`.local_review = localUserVintage.local_review
                }
                if (`object` != null) {
                    `object`.setDrinkingWindow(localUserVintage.drinkingWindow)
                }
                localUserVintage.id = `object`?.id
                if (`object` != null) {
                    `object`.local_id = localUserVintageId
                }
                UserVintageUtils.save(`object`)
                val location = localUserVintage.labelScan?.wineImage?.location
                if (location != null) {
                    val returnUrl: String =
                        UriUtils.withHttpsScheme(location)
                    // Preloads the label image into the image cache
                    val requestCreator = Picasso.get().load(returnUrl)
                    requestCreator.fetch()
                }
            }
        }
    }

    /**
     * Clears wishlisted_at on every row of the current user with the same vintage id as the input
     * row, then posts one change event; a row without a vintage id leaves everything untouched.
     */
    fun clearWishlistedAt() {
        val userVintageId: Long = getLong("local_user_vintage_id")
        val originalUserVintage: UserVintage = daoSession.getUserVintageDao().load(userVintageId)
        if (originalUserVintage.getVintage_id() != null) {
            val query = daoSession.getUserVintageDao().queryBuilder()
                .where(
                    UserVintageDao.Properties.User_id.eq(
                        UserSession.getInstance().userId
                    ),
                    UserVintageDao.Properties.Vintage_id.eq(
                        originalUserVintage.getVintage_id()
                    )
                )
                .list()
            if (query != null) {
                for (localUserVintage in query) {
                    localUserVintage.setWishlisted_at(null)
                    localUserVintage.update()
                }
                postEvent(UserVintagesChangedEvent())
            }
        }
    }

    companion object {
        /** Same as [enqueueWishlist]. */
        @JvmStatic
        fun schedule(context: Context, userVintage: UserVintage) = enqueueWishlist(context, userVintage)

        @JvmStatic
        fun enqueueWishlist(context: Context, userVintage: UserVintage) {
            val vintageId = userVintage.vintage_id
            val localUserVintageId = userVintage.local_id
            if (vintageId != null) {
                // Optimistic local update: wishlisted_at becomes the current epoch millis on every
                // row of the current user with this vintage id, as clearWishlistedAt matches them.
                // Both values are numbers, so no quoting is needed; the user id is a parameter.
                val query =
                    "UPDATE USER_VINTAGE SET " + UserVintageDao.Properties.Wishlisted_at.columnName + " = " + System.currentTimeMillis() + "  WHERE " + UserVintageDao.Properties.Vintage_id.columnName + " = " + vintageId + " AND " + UserVintageDao.Properties.User_id.columnName + " = ?"
                DatabaseHelper.getInstance().getWritableDatabase().execSQL(query, arrayOf<Any>(CoreApplication.getCurrentUserId()))
                // The rows were changed outside the DAO, so the passed entity is refreshed and all
                // cached user vintages are detached; later loads then read the new value from the
                // database.
                userVintage.refresh()
                DatabaseHelper.getUserVintageDao2().detachAll()
                // The event carries the vintage id, the local id and the new wishlisted state
                // true.
                EventBus.getDefault().post(
                    WishlistChangedEvent(
                        vintageId,
                        localUserVintageId, true
                    )
                )
                EventBus.getDefault().post(UserVintagesChangedEvent())
            }
            // The worker is queued even without a vintage id; in that case no local update happens
            // first.
            val builder = WorkRequestBuilder(AddToWishlistWorker::class.java)
            builder.addInput(userVintage)
            val currentTimeMillis = System.currentTimeMillis()
            val workRequest = builder.build()
            // REPLACE cancels pending work under the same unique name and enqueues this request
            // instead, so repeated calls leave one pending upload.
            WorkManager.getInstance(context).beginUniqueWork(
                workRequest.tags.elementAt(0),
                ExistingWorkPolicy.REPLACE, workRequest
            ).enqueue()
        }
    }
}
