/*
 * Uploads a locally stored review to the server in the background and then re-syncs the related
 * local records. enqueueReview first updates the current user's local wine-style statistics. It
 * then queues this worker and a CheckPritaroWorker with the RATE action, both as unique work
 * appended to any existing chain. performWork reads the ids, rating and note from its input,
 * creates the user vintage on the server if it has no server id yet, and posts the review, handing
 * over to EditReviewWorker on HTTP 409. It then stores the server copy of the review, refreshes
 * the user's wine-style rankings and reloads the user vintage. An IOException at any stage becomes
 * a retry, while a missing local review is only reported to Crashlytics.
 */
package com.soltator.workers

import session.UserSession
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.compose.ui.platform.n2_2
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.soltator.CoreApplication
import com.soltator.databasemanager.othermodels.Challenge
import com.soltator.databasemanager.vivinomodels.Review
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserWineStyle
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao
import com.soltator.requestbodies.AddWineBody
import com.soltator.restmanager.vivinomodels.ReviewBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import com.google.firebase.crashlytics.FirebaseCrashlytics
import soltator.database.DatabaseHelper
import org.greenrobot.eventbus.EventBus
import app.holders.EntityId
import events.ReviewWorkDoneEvent
import events.UserVintageSyncedEvent
import events.UserVintagesChangedEvent
import app.holders.WineStyleParams
import app.ui2.UserVintageUtils
import user.util.ReviewHelper
import vintages.UserVintageRefreshedEvent
import app.workers.WorkRequestBuilder
import java.io.IOException
import kotlin.math.min

open class AddReviewWorker(context: Context, workerParams: WorkerParameters) :
    ConnectedWorker(context, workerParams) {

    final override fun performWork(): Result {
        val note = getString("note")
        // A missing rating falls back to 0f.
        val rating = inputData.getFloat("rating", 0f)
        val localUserVintageId = getLong("local_user_vintage_id")
        val localReviewId = getLong("local_review_id")
        // Everything depends on the local review row; if it cannot be loaded, only the final else
        // branch runs and records diagnostics.
        var localReview = DatabaseHelper.getReviewDao2().load(localReviewId)
        if (localReview != null) {
            val localUserVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId)
            // Without the local user vintage there is nothing to attach the review to, so the work
            // fails permanently instead of retrying.
            val localUserVintageEntity: UserVintage? = localUserVintage ?: return Result.failure()
            val userVintageId = localUserVintageEntity!!.id
            val context = applicationContext

            val restInterface: SoltatorGoRestInterface = restInterface
            val reviewResponse: ReviewBackend?

            if (userVintageId == null) {
                val localPrice: com.soltator.requestbodies.Price? =
                    if (localUserVintageEntity.local_price == null)
                        null else
                        com.soltator.requestbodies.Price(localUserVintageEntity.local_price)
                try {
                    val addWineResponse = restInterface
                        .addWine(
                            CoreApplication.getCurrentUserId(),
                            localReview.vintageId,
                            AddWineBody(
                                localUserVintageEntity.place,
                                localUserVintageEntity.labelScan.getId(),
                                localPrice,
                                localUserVintageEntity.personal_note
                            )
                        )
                        .execute()
                    // On an error status no review is posted, so reviewResponse stays null and the
                    // review-saving block below is skipped, but the wine-style step still runs.
                    if (!addWineResponse.isSuccessful) {
                        reviewResponse = null
                    } else {
                        val uvb =
                            addWineResponse.body()!!
                        // Before being saved and updated, the server copy takes over the local
                        // row's local_id, drinking window and local review.
                        uvb.setLocal_id(localUserVintageEntity.local_id)
                        uvb.setDrinkingWindow(localUserVintageEntity.drinkingWindow)
                        uvb.setLocal_review(localReview)
                        UserVintageUtils.save(uvb)
                        uvb.update()

                        // Reloads the entity from the database so its id reflects the just-saved
                        // server copy before createReview reads it.
                        localUserVintageEntity.refresh()
                        // An empty or null note is passed as is; otherwise it is cut to at most
                        // 520 characters, so a 600-character note keeps characters 0 to 519 and a
                        // 30-character note is unchanged.
                        val createReviewCall =
                            restInterface.createReview(
                                localUserVintageEntity.id,
                                rating,
                                if (TextUtils.isEmpty(note)) note else note.substring(
                                    0,
                                    min(520, note.length)
                                )
                            )
                        val reviewResponse1 = createReviewCall.execute()
                        reviewResponse =
                            if (reviewResponse1.isSuccessful) reviewResponse1.body() else {
                                // HTTP 409 (Conflict) is treated as an existing review: the new
                                // rating and note are copied onto the local review, and
                                // EditReviewWorker is queued to send them as an edit.
                                if (reviewResponse1.code() == 409) {
                                    localReview.rating = rating
                                    localReview.note = note
                                    EditReviewWorker.enqueueReview(
                                        context,
                                        localReview,
                                        localUserVintageEntity
                                    )
                                } else {
                                    // Other error statuses are only logged; the run does not retry
                                    // because of them and still ends in success.
                                    Log.e(
                                        "AddReviewWorker",
                                        "Message: " + n2_2.b0(reviewResponse1).error.message
                                    )
                                }
                                // Both failure paths yield null, so the review-saving block below
                                // is skipped.
                                null
                            }
                        // Posted whenever addWine succeeded, even if creating the review failed.
                        EventBus.getDefault().post(UserVintageSyncedEvent(localUserVintageEntity.local_id))
                    }
                } catch (e: IOException) {
                    // Returning retry makes WorkManager run performWork again from the top later.
                    return Result.retry()
                }
            } else {
                try {
                    // Applies the same note truncation as the addWine branch.
                    val createReviewCall = restInterface.createReview(
                        localUserVintageEntity.id,
                        rating,
                        if (TextUtils.isEmpty(note)) note else note.substring(0, min(520, note.length))
                    )
                    val reviewResponse1 = createReviewCall.execute()
                    reviewResponse =
                        if (reviewResponse1.isSuccessful) reviewResponse1.body() else {
                            if (reviewResponse1.code() == 409) {
                                localReview.rating = rating
                                localReview.note = note
                                EditReviewWorker.enqueueReview(
                                    context,
                                    localReview,
                                    localUserVintageEntity
                                )
                            } else {
                                Log.e(
                                    "AddReviewWorker",
                                    "Message: " + n2_2.b0(reviewResponse1).error.message
                                )
                            }
                            null
                        }
                } catch (e: IOException) {
                    return Result.retry()
                }
            }

            // Only a successfully created review is fetched back and stored locally.
            if (reviewResponse != null) {
                try {
                    // Fetches the review by the id from the create response; if this fetch fails,
                    // the local row is still linked below using that id.
                    val managedReviewResponse =
                        restInterface.getReview(reviewResponse.id).execute()
                    if (managedReviewResponse.isSuccessful) {
                        val managedReview = managedReviewResponse.body()
                        managedReview!!.setLocal_id(localReviewId)
                        // ReviewHelper.saveReview needs the wine id, so it only runs when the
                        // vintage is present locally. Afterwards the local review is reloaded so
                        // that the fields set below land on the freshly saved row.
                        if (localUserVintageEntity.local_vintage != null) {
                            ReviewHelper.saveReview(
                                managedReview,
                                CoreApplication.getCurrentUserId(),
                                localUserVintageEntity.local_vintage.wine_id,
                                false
                            )
                            localReview = DatabaseHelper.getReviewDao2().load(localReviewId)
                        }
                    }

                    // Links the local review to its server id and server user vintage, then points
                    // the user vintage back at it, so both ends of the relation agree.
                    localReview.id = reviewResponse.id
                    localReview.user_vintage_id = localUserVintageEntity.id
                    localReview.update()

                    localUserVintageEntity.local_review = localReview
                    localUserVintageEntity.update()
                    // Listeners learn that user vintages changed and, through the EntityId event,
                    // which vintage was affected.
                    EventBus.getDefault().post(UserVintagesChangedEvent())
                    EventBus.getDefault().post(
                        EntityId(
                            localUserVintageEntity.vintage_id
                        )
                    )
                } catch (e: IOException) {
                    return Result.retry()
                }
            }
            // Re-syncs the current user's statistics for the wine's style, but only when the wine
            // and its style id are known locally.
            if (localUserVintageEntity.local_vintage != null && localUserVintageEntity.local_vintage.local_wine != null) {
                if (localUserVintageEntity.local_vintage.local_wine.style_id != null) {
                    try {
                        val userWineStyleResponse1 =
                            restInterface.getUserWineStyles(
                                UserSession.getInstance().userId,
                                localUserVintageEntity.local_vintage.local_wine.style_id
                            )
                                .execute()
                        if (userWineStyleResponse1.isSuccessful) {
                            val userWineStyleBackend =
                                userWineStyleResponse1.body()
                            // Replaces the local row for this user and style. The old row and its
                            // country and friends rankings are deleted, then the fresh rankings
                            // are inserted and their greenDAO row ids are stored on the backend
                            // object.
                            if (userWineStyleBackend != null) {
                                val wineStyle = DatabaseHelper.getUserWineStyleDao2()
                                    .queryBuilder()
                                    .where(
                                        UserWineStyleDao.Properties.Style_id
                                            .eq(userWineStyleBackend.getStyle_id()),
                                        UserWineStyleDao.Properties.User_id
                                            .eq(UserSession.getInstance().userId)
                                    )
                                    .limit(1)
                                    .unique()
                                if (wineStyle != null) {
                                    if (wineStyle.countryRanking != null) {
                                        wineStyle.countryRanking.delete()
                                    }
                                    if (wineStyle.friendsRanking != null) {
                                        wineStyle.friendsRanking.delete()
                                    }
                                    wineStyle.delete()
                                }
                                if (userWineStyleBackend.rankings != null) {
                                    if (userWineStyleBackend.rankings?.country != null) {
                                        userWineStyleBackend.setRanking_country_id(
                                            DatabaseHelper.getRankingDao2().insert(
                                                userWineStyleBackend.rankings?.country
                                            )
                                        )
                                    }
                                    if (userWineStyleBackend.rankings?.friends != null) {
                                        userWineStyleBackend.setRanking_friends_id(
                                            DatabaseHelper.getRankingDao2().insert(
                                                userWineStyleBackend.rankings?.friends
                                            )
                                        )
                                    }
                                }
                                // The user id is set so the stored row matches the User_id filter
                                // used by the queries in this file.
                                userWineStyleBackend.setUser_id(UserSession.getInstance().userId)
                                DatabaseHelper.getUserWineStyleDao2().insertOrReplace(userWineStyleBackend)
                            }
                        }
                        // Re-reads every style the user has rated at least once, excluding null
                        // and zero style ids, most-rated first, and broadcasts the list. This
                        // happens even when the style request returned an error status.
                        val localWineStyles =
                            DatabaseHelper.getUserWineStyleDao2().queryBuilder().where(
                                UserWineStyleDao.Properties.User_id.eq(
                                    UserSession.getInstance().userId
                                ),
                                UserWineStyleDao.Properties.Style_id.notEq(0),
                                UserWineStyleDao.Properties.Style_id.isNotNull(),
                                UserWineStyleDao.Properties.Ratings_count.gt(0)
                            )
                                .orderDesc(UserWineStyleDao.Properties.Ratings_count).list()

                        EventBus.getDefault().post(WineStyleParams(UserSession.getInstance().userId, localWineStyles))
                    } catch (e: IOException) {
                        return Result.retry()
                    }
                }
            }
            // Only a user vintage that has a server id can be reloaded; the fetched record is
            // saved and the entity refreshed before UserVintageRefreshedEvent is posted.
            if (localUserVintageEntity.getId() != null) {
                try {
                    val response =
                        restInterface.getUserVintage(localUserVintageEntity.getId(), true).execute()
                    if (response.isSuccessful) {
                        UserVintageUtils.saveAndRefresh(response.body())
                        // Any exception from the refresh or the event post is ignored, so the run
                        // still ends in success.
                        try {
                            localUserVintageEntity.refresh()
                            EventBus.getDefault()
                                .post(UserVintageRefreshedEvent(localUserVintageEntity.vintage_id))
                        } catch (ex: Exception) {
                        }
                    }
                } catch (e: IOException) {
                    return Result.retry()
                }
            }
        } else {
            // The two ids are attached as custom keys to a recorded non-fatal exception, and the
            // work still reports success.
            FirebaseCrashlytics.getInstance().setCustomKey("localReviewId", "" + localReviewId)
            FirebaseCrashlytics.getInstance().setCustomKey("localUserVintageId", "" + localUserVintageId)
            FirebaseCrashlytics.getInstance().recordException(RuntimeException("AddReviewWorker"))
        }
        // Posted on every path that reaches here, including the missing-review case; the retry and
        // failure returns skip it.
        EventBus.getDefault().post(ReviewWorkDoneEvent())
        return successResult()
    }

    companion object {
        @JvmStatic
        fun enqueueReview(context: Context, review: Review, userVintage: UserVintage) {
            // Updates the local per-style statistics before the upload, so they include the new
            // rating at once.
            if (userVintage.local_vintage != null && userVintage.local_vintage.local_wine != null &&
                userVintage.local_vintage
                    .local_wine.style_id != null
            ) {
                var wineStyle: UserWineStyle? = DatabaseHelper.getUserWineStyleDao2()
                    .queryBuilder()
                    .where(
                        UserWineStyleDao.Properties.Style_id
                            .eq(userVintage.local_vintage.local_wine.style_id),
                        UserWineStyleDao.Properties.User_id.eq(UserSession.getInstance().userId)
                    )
                    .limit(1)
                    .unique()
                // With no row for this style, a new one is created. It gets the next local id
                // after the highest one in the table across all users (highest 7 gives 8, an empty
                // table gives 1), a ratings count of 1 and the review's own rating as average.
                if (wineStyle == null) {
                    val userWineStyle =
                        DatabaseHelper.getUserWineStyleDao2()
                            .queryBuilder()
                            .orderDesc(UserWineStyleDao.Properties.Local_id)
                            .limit(
                                1
                            ).unique()
                    wineStyle = UserWineStyle(
                        if ((userWineStyle == null)) 1L else userWineStyle.local_id + 1,
                        UserSession.getInstance().userId,
                        userVintage.local_vintage.local_wine.style_id,
                        1,
                        review.rating,
                        1,
                        null,
                        null
                    )
                } else {
                    // An existing row gains one rating, and its average is recomputed by
                    // ReviewHelper for the style.
                    wineStyle.ratings_count = wineStyle.ratings_count + 1
                    wineStyle.ratings_average =
                        ReviewHelper.getStyleRatingsAverage(userVintage.local_vintage.local_wine.style_id)
                }
                DatabaseHelper.getUserWineStyleDao2().insertOrReplace(wineStyle)
            }


            val builder1: WorkRequestBuilder = WorkRequestBuilder(AddReviewWorker::class.java)
            builder1.workerName = "queue_review"

            builder1.addInput(userVintage)
            builder1.addInput(review)

            val workRequest = builder1.build()
            val currentTimeMillis = System.currentTimeMillis()
            // Unique work with APPEND, named by the request's first tag, queues this upload behind
            // any pending work of the same name instead of replacing it, so successive reviews are
            // sent in order.
            WorkManager.getInstance(context).beginUniqueWork(
                workRequest.tags.elementAt(0),
                ExistingWorkPolicy.APPEND,
                workRequest
            ).enqueue()
            // A CheckPritaroWorker with the RATE action and the same user vintage is queued the
            // same way, as its own appended unique chain.
            val action = Challenge.Action.RATE
            val pritaroRequestBuilder = WorkRequestBuilder(CheckPritaroWorker::class.java)
            pritaroRequestBuilder.addInput(action)
            pritaroRequestBuilder.addInput(userVintage)
            val pritaroRequest = pritaroRequestBuilder.build()
            System.currentTimeMillis()
            WorkManager.getInstance(context).beginUniqueWork(
                pritaroRequest.tags.elementAt(0),
                ExistingWorkPolicy.APPEND,
                pritaroRequest
            ).enqueue()
        }
    }
}
