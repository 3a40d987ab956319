/*
 * Fetches one page of up to 50 user notifications after a given id with blocking execute calls. It
 * then posts the mapped page, or a failure, to the view model's userNotifications. A first page
 * (id 0) first clears the stored notifications and their parameters. For each notification it
 * fetches story or comment activity data that is missing locally. The class is itself a coroutine
 * body function, so invoke runs the whole job synchronously and returns Unit.
 */
package app.viewmodel.callbacks

import com.soltator.CoreApplication
import com.soltator.databasemanager.othermodels.ActivityObjectType
import com.soltator.databasemanager.othermodels.NotificationActivityType
import com.soltator.databasemanager.vivinomodels.Story
import com.soltator.databasemanager.vivinomodels.UserNotification
import com.soltator.databasemanager.vivinomodels.ViewToActivity
import com.soltator.jsonModels.ActivityItem
import com.soltator.jsonModels.StoryBackend
import com.soltator.restmanager.vivinomodels.UserNotificationBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.viewModels.NotificationsViewModel
import app.ui2.ActivityFeedSync
import app.ui2.Result
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import soltator.database.DatabaseHelper

class LoadNextPageJob(
    private val viewModel : NotificationsViewModel,
    private val lastNotificationId: Long,
    private val onPageMapped: (List<UserNotificationBackend>) -> List<UserNotification>
) : (CoroutineScope, Continuation<Unit>) -> Any? {

    /** As the body of a coroutine launched from Java, which passes a null continuation. */
    constructor(
        viewModel: NotificationsViewModel,
        lastNotificationId: Long,
        onPageMapped: (List<UserNotificationBackend>) -> List<UserNotification>,
        continuation: Continuation<*>?
    ) : this(viewModel, lastNotificationId, onPageMapped)

    /**
     * The scope and continuation are ignored and nothing suspends, so the job blocks whichever
     * thread the coroutine runs on.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        run()
        return Unit
    }

    fun run() {
        try {
            val response = viewModel.api.getUserNotifications(
                CoreApplication.getCurrentUserId(), lastNotificationId, 50
            ).execute().body()
            val userNotifications = viewModel.userNotifications
            // A missing or empty body counts as a failure, so a page past the end looks the same
            // to observers as an error.
            if (response == null || response.isEmpty()) {
                userNotifications.postValue(Result.Failure("", Throwable()))
                return
            }
            // Id 0 marks a fresh first load, so old rows are dropped before the new page arrives;
            // a failure while clearing is ignored and loading continues.
            if (lastNotificationId == 0L) {
                try {
                    DatabaseHelper.getUserNotificationDao2().deleteAll()
                    DatabaseHelper.getDaoSession().notificationParametersDao.deleteAll()
                } catch (e: Exception) {
                }
            }
            // Mapping happens before the enrichment below, so the posted list is this mapped
            // result and is not reread from the database.
            val userNotificationBackendList: List<UserNotification> =
                onPageMapped(response)
            for (item in response) {
                val activity = DatabaseHelper.getActivityDao2()
                    .load(item.parameters.activity_id)
                val api: SoltatorGoRestInterface = viewModel.api
                if (activity != null && ActivityObjectType.story == activity.object_type) {
                    val story: Story? =
                        DatabaseHelper.getStoryDao2().load(activity.object_id)
                    // A story is fetched only when it is not stored locally, or is stored without
                    // a wine image.
                    if (story == null || story.getWineImage() == null) {
                        val storyResponse = api.getStory(activity.object_id.toLong()).execute()
                        if (storyResponse.isSuccessful) {
                            val storyBackend: StoryBackend? = storyResponse.body()
                            if (storyBackend != null) {
                                androidx.window.layout.d_2.R0(storyBackend)
                            }
                        }
                    }
                }
                // Comment notifications whose activity is not stored get their details fetched and
                // saved; errors here are swallowed so one item cannot fail the page.
                if (activity == null && NotificationActivityType.ACOMMENT == item.parameters.activity) {
                    try {
                        val activityResponse = api.getActivityDetail(item.parameters.activity_id).execute()
                        if (activityResponse.isSuccessful) {
                            val activityItem: ActivityItem? = activityResponse.body()
                            if (activityItem != null) {
                                ActivityFeedSync.saveActivity(activityItem, null as ViewToActivity.ViewType?)
                            }
                        }
                    } catch (e2: Exception) {
                    }
                }
            }
            userNotifications.postValue(Result.Success(userNotificationBackendList))
        } catch (e: Exception) {
            // Any other exception is recorded to Crashlytics, and the page is reported as failed.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
            val userNotifications = viewModel.userNotifications
            userNotifications.postValue(Result.Failure("", Throwable()))
        }
    }
}
