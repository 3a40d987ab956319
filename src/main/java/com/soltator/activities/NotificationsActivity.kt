/*
 * Shows the user's notifications as a paged, grouped list, with an empty state and a prompt to
 * enable notifications as the other two screens. onCreate finds every required view, builds the
 * LoaderHolder binding and observes two view model streams. It also purges rows older than 180
 * days, records the visit, builds the CompositeAdapter and starts the first load. Loaded lists
 * pass through the companion's updateNotifications, which groups them into the primary adapter and
 * then calls updateViewState to pick the visible screen. Scroll paging reaches loadNextPage. Every
 * change to the adapter's sub-adapters locks on the adapter object.
 */
package com.soltator.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.adapters.CompositeAdapter
import app.util.ViewFinder
import app.adapters.NotificationsAdapter
import app.binding3.ButtonLoaderBinding
import app.binding3.TwoGroupBinding
import app.dispatch6.MultiTypeCallback
import app.ui.IdentifiedObserver
import app.ui.NotificationMessageHandler
import app.ui.NotificationsLoadHandler
import app.ui.NotificationsRefreshHandler
import app.ui.NotificationsStateHandler
import app.ui.binding.LoaderHolder
import app.ui2.NotificationIntents
import app.ui2.ViewModelHelper
import app.viewmodel.callbacks.LoadNextPageJob
import app.viewmodel.callbacks.NotificationsCallback
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.NotificationDao
import com.soltator.databasemanager.vivinomodels.NotificationStatus
import com.soltator.databasemanager.vivinomodels.NotificationStatusDao
import com.soltator.databasemanager.vivinomodels.UserNotification
import com.soltator.databasemanager.vivinomodels.UserNotificationDao
import com.soltator.settings.PrivacySettingsActivity
import com.soltator.settings.SettingsActivity
import com.soltator.viewModels.NotificationsViewModel
import com.soltator.views.AnimationUtils
import com.soltator.views.IdPagingScrollHelper
import com.soltator.views.PagingScrollHelper
import com.soltator.views.ViewUtils
import com.soltator.views.SoltatorSwipeRefreshLayout
import com.soltator.views.WhitneyButton
import com.soltator.views.databinding.ProgressBarFullscreenBinding
import java.util.Date
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import soltator.database.DatabaseHelper
import soltator.web.app.R

open class NotificationsActivity : Hilt_NotificationsActivity(), PagingScrollHelper.Callbacks {
    /**
     * Null until onCreate builds it, so every use checks for null first; every change to its
     * primary or secondary adapter is made while holding its monitor.
     */
    var adapter: CompositeAdapter? = null
    lateinit var binding: LoaderHolder
    lateinit var pagingScrollHelper: IdPagingScrollHelper
    /**
     * Set to true at the end of onCreate; onResume calls updateViewState only while this is still
     * false.
     */
    var initialized = false
    var notificationsDenied = false
    /**
     * The first time updateViewState finds an empty adapter, it sets this and fetches the user's
     * notification settings instead of changing the screen; later empty checks choose between the
     * prompt and the empty state.
     */
    var loadRequested = false
    /**
     * Holds the last page number passed to loadNextPage, starting at DEFAULT_VALUE (0).
     */
    var pageCursor = DEFAULT_VALUE.toLong()
    /**
     * Lazy, so the view model is looked up on first use rather than while the activity is being
     * constructed.
     */
    private val notificationsViewModelLazy = lazy {
        ViewModelHelper.getInstance()
        ViewModelHelper.getViewModel(this, NotificationsViewModel::class.java) as NotificationsViewModel
    }


    /**
     * Told when the fullscreen progress should go (primary) or show (secondary); the list adapter
     * gets it.
     */
    interface ProgressCallback : NotificationsAdapter.NotificationsListener

    /** The view model under the name the load handlers use. */
    val notificationsViewModel: NotificationsViewModel
        get() = notificationsViewModelLazy.value

    /** See the companion's updateNotifications. */
    fun updateNotifications(list: List<UserNotification>?, replace: Boolean) {
        updateNotifications(this, list, replace)
    }

    /** The last page came back empty: the loading row goes, and the list stays as it is. */
    fun showNoMoreNotifications() {
        // Takes the same lock on the adapter as every other change to its sub-adapters.
        adapter?.let {
            synchronized(it) {
                it.secondaryAdapter.setLoading(false)
            }
        }
        // The loading row is gone, so updateViewState picks the screen from the adapter's item
        // count.
        updateViewState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and without attaching; the root is set as the content view once
        // every required child has been found.
        val inflate = layoutInflater.inflate(R.layout.activity_notifications, null, false)
        // Names the ID currently being looked up and moves forward after each successful lookup,
        // so the final throw names the first view that was missing. For example, if progress is
        // absent, the nested checks stop with missingId equal to R.id.progress.
        var missingId = R.id.ask_notifications
        val askNotificationsView: View? = ViewFinder.findChildViewById(R.id.ask_notifications, inflate)
        if (askNotificationsView != null) {
            val askNotificationsLayout = askNotificationsView as LinearLayout
            // The enable button is looked up inside the prompt layout rather than the root, and
            // its absence gets its own exception naming enable_notifications.
            val enableNotificationsView: View? = ViewFinder.findChildViewById(R.id.enable_notifications, askNotificationsView)
            val enableNotifications = enableNotificationsView as WhitneyButton?
            if (enableNotifications == null) {
                throw NullPointerException("Missing required view with ID: " + askNotificationsView.resources
                    .getResourceName(R.id.enable_notifications))
            }
            val askBinding = ButtonLoaderBinding(askNotificationsLayout, askNotificationsLayout, enableNotifications, 0)
            missingId = R.id.no_new_notifications
            val noNewNotifications: View? = ViewFinder.findChildViewById(R.id.no_new_notifications, inflate)
            if (noNewNotifications != null) {
                val noNewNotificationsLayout = noNewNotifications as LinearLayout
                val noNewBinding = TwoGroupBinding(noNewNotificationsLayout, noNewNotificationsLayout, 0)
                missingId = R.id.notifications
                val notificationsView: View? = ViewFinder.findChildViewById(R.id.notifications, inflate)
                val notifications = notificationsView as RecyclerView?
                if (notifications != null) {
                    missingId = R.id.progress
                    val progress: View? = ViewFinder.findChildViewById(R.id.progress, inflate)
                    if (progress != null) {
                        val progressBinding = ProgressBarFullscreenBinding.bind(progress)
                        missingId = R.id.swipeRefreshLayout
                        val swipeRefreshView: View? = ViewFinder.findChildViewById(R.id.swipeRefreshLayout, inflate)
                        val swipeRefreshLayout = swipeRefreshView as SoltatorSwipeRefreshLayout?
                        if (swipeRefreshLayout != null) {
                            // The layout's root must be a FrameLayout; the cast fails with
                            // ClassCastException otherwise.
                            val root = inflate as FrameLayout
                            binding = LoaderHolder(
                                root, askBinding, noNewBinding,
                                notifications,
                                progressBinding, swipeRefreshLayout,
                                root, 3
                            )
                            // The helper is given the saved bundle here, and its state is written
                            // back in onSaveInstanceState.
                            pagingScrollHelper = IdPagingScrollHelper(this, savedInstanceState)
                            val binding2 = binding
                            setContentView(binding2.root as FrameLayout)

                            val notificationsData = notificationsViewModel.notifications
                            val stateHandler = NotificationsStateHandler(this)
                            @Suppress("UNCHECKED_CAST")
                            val notificationsObserver = Observer<app.ui2.Result<List<com.soltator.jsonModels.Notification>?>> { result ->
                                stateHandler.invoke(result as app.ui2.Result<List<com.soltator.jsonModels.Notification>>?)
                            }
                            notificationsData.observe(this, notificationsObserver)
                            val userNotificationsData = notificationsViewModel.userNotifications
                            val refreshHandler = NotificationsRefreshHandler(this)
                            @Suppress("UNCHECKED_CAST")
                            val userNotificationsObserver = IdentifiedObserver({ result ->
                                refreshHandler.invoke(result as app.ui2.Result<List<UserNotification>?>?)
                            }, 1)
                            userNotificationsData.observe(this, userNotificationsObserver)

                            val recycler = binding2.notifications as RecyclerView
                            // This activity implements PagingScrollHelper.Callbacks and is passed
                            // to the helper, so scrolling is what leads to loadNextPage below.
                            recycler.addOnScrollListener(pagingScrollHelper)
                            val swipeRefreshLayout2 = binding2.swipeRefreshLayout as SoltatorSwipeRefreshLayout
                            // Pull-to-refresh is handled by a MultiTypeCallback built on this
                            // activity.
                            val multiTypeCallback = MultiTypeCallback(this, 13)
                            swipeRefreshLayout2.setOnRefreshListener(multiTypeCallback)
                            if (supportActionBar != null) {
                                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                                ViewUtils.setActionBarTypeface(this)
                            }

                            // Remove notifications older than 180 days
                            val flags = NotificationIntents.flags
                            // The cutoff is now minus 180 × 86,400,000 = 15,552,000,000 ms; both
                            // purges below use the same instant.
                            val date = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(180))
                            val notificationQuery = DatabaseHelper.getDaoSession().getNotificationDao().queryBuilder()
                            // The "<?" condition binds the date as a parameter, so only rows
                            // created strictly before the cutoff match.
                            val createdCondition = org.greenrobot.greendao.query.WhereCondition.PropertyCondition(NotificationDao.Properties.Created, "<?", date)
                            val notificationConditions = emptyArray<org.greenrobot.greendao.query.WhereCondition>()
                            notificationQuery.where(createdCondition, *notificationConditions)
                            // greenDAO deletes the matching rows in the database without detaching
                            // any cached entities from the session.
                            notificationQuery.buildDelete().executeDeleteWithoutDetachingEntities()

                            val userNotificationQuery = DatabaseHelper.getUserNotificationDao2().queryBuilder()
                            // The same cutoff is applied to user notifications through their
                            // Created_at column.
                            val createdAtCondition = org.greenrobot.greendao.query.WhereCondition.PropertyCondition(UserNotificationDao.Properties.Created_at, "<?", date)
                            val userConditions = emptyArray<org.greenrobot.greendao.query.WhereCondition>()
                            userNotificationQuery.where(createdAtCondition, *userConditions)
                            userNotificationQuery.buildDelete().executeDeleteWithoutDetachingEntities()

                            val lastTimeOpened = System.currentTimeMillis()

                            val sharedPreferences = CoreApplication.instance.getPreferences()
                            // Stores the time of this visit and resets the unread count to
                            // DEFAULT_VALUE (0); apply writes both asynchronously.
                            sharedPreferences.edit().putLong("last_visit_to_notifications", lastTimeOpened).apply()
                            CoreApplication.instance.getPreferences().edit().putInt("unread_notifications", DEFAULT_VALUE).apply()
                            // The adapter's callbacks hide the fullscreen progress (primary
                            // action) or show it again (secondary action).
                            adapter = CompositeAdapter(this, object : ProgressCallback {
                                override fun onPrimaryAction() {
                                    AnimationUtils.hideView((binding2.progress as ProgressBarFullscreenBinding).progressBarContainer)
                                }

                                override fun onSecondaryAction() {
                                    AnimationUtils.showView((binding2.progress as ProgressBarFullscreenBinding).progressBarContainer)
                                }
                            })
                            recycler.adapter = adapter
                            val enableButton = (binding2.askNotifications as ButtonLoaderBinding).ctaLoader as WhitneyButton
                            // The prompt's button opens the system's notification settings of the app.
                            enableButton.setOnClickListener {
                                startActivity(Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, packageName))
                            }
                            // Logged on every creation, after all wiring is done.
                            eventTracker.track(Analytics.AnalyticsEvent.NOTIFICATION_CENTER_SCREEN_SHOW)
                            // The fullscreen progress shows until the first page is in.
                            (binding2.progress as ProgressBarFullscreenBinding).progressBarContainer.post(binding2::showLoader)
                            initialized = true
                            notificationsViewModel
                            // replace is false, so the first page is appended to the empty adapter.
                            NotificationsViewModel.loadNotifications(NotificationsLoadHandler(binding2, this)) { list ->
                                updateNotifications(this, list, false)
                            }
                            // Returning here skips the throw below; every path that misses a
                            // required view falls through to it.
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }


    /**
     * True for the five items handled here; any other item defers to the superclass's answer.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        var handled = true
        when (itemId) {
            android.R.id.home -> {
                // Finishes with any shared-element transition reversed rather than a plain finish.
                supportFinishAfterTransition()
            }
            R.id.action_markread -> {
                if (this.adapter != null) {
                    notificationsViewModel
                    // Selects user notifications joined by Id to their NotificationStatus where
                    // Read is false; the same query decides in onPrepareOptionsMenu whether this
                    // item is shown.
                    val queryBuilder = DatabaseHelper.getUserNotificationDao2().queryBuilder()
                    queryBuilder.join(
                        UserNotificationDao.Properties.Id,
                        NotificationStatus::class.java,
                        NotificationStatusDao.Properties.Id
                    ).where(NotificationStatusDao.Properties.Read.eq(false))
                    val unreadNotifications = queryBuilder.list()
                    // Every status update runs in one transaction; setTransactionSuccessful is
                    // reached only if the loop completes, and endTransaction in finally then
                    // commits or rolls back.
                    DatabaseHelper.beginNonExclusiveTransaction()
                    try {
                        val iterator = unreadNotifications.iterator()
                        while (iterator.hasNext()) {
                            val notification = iterator.next()
                            notification.getNotificationStatus().setRead(true)
                            notification.getNotificationStatus().update()
                            // Detaching drops the entity from the DAO's session cache, so later
                            // loads read its updated status from the database.
                            DatabaseHelper.getUserNotificationDao2().detach(notification)
                        }
                        DatabaseHelper.setTransactionSuccessful()
                    } finally {
                        DatabaseHelper.endTransaction()
                    }

                    // The primary adapter refreshes only the rows of the notifications that were
                    // just marked read.
                    synchronized((adapter as Any)) {
                        (adapter as CompositeAdapter).primaryAdapter.refreshChangedItems(unreadNotifications)
                    }

                }
                // Tracked even when there is no adapter yet.
                eventTracker.track(Analytics.AnalyticsEvent.NOTIFICATION_CENTER_BUTTON_MARK_ALL_AS_READ)
            }
            R.id.action_privacy_settings -> {
                startActivity(Intent(this, PrivacySettingsActivity::class.java))
            }
            R.id.action_remove -> {
                if (adapter != null) {
                    // The visible groups are cleared under the adapter lock before the database
                    // rows are deleted.
                    synchronized(adapter as Any) {
                        val notificationsAdapter = (adapter as CompositeAdapter).primaryAdapter
                        val items = notificationsAdapter.groups
                        items.clear()
                        // The whole list changed, so every row is rebound.
                        notificationsAdapter.notifyDataSetChanged()
                    }
                }
                notificationsViewModel
                // Deletes every stored notification and then every user notification, with no age
                // filter.
                val element = DatabaseHelper.getDaoSession().getNotificationDao()
                element.deleteAll()

                val element2 = DatabaseHelper.getUserNotificationDao2()
                element2.deleteAll()

                val element3 = DatabaseHelper.getUserNotificationDao2()
                element3.loadAll().isEmpty()

                notificationsViewModel
                // Reloads with a NotificationMessageHandler; replace is false, so the result is
                // appended to the now-empty adapter.
                NotificationsViewModel.loadNotifications(NotificationMessageHandler()) { list ->
                    updateNotifications(this, list, false)
                }
            }
            R.id.action_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                eventTracker.track(Analytics.AnalyticsEvent.NOTIFICATION_CENTER_BUTTON_SETTINGS)
            }
            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    /**
     * Returning true makes the inflated menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.notifications, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val findItem = menu.findItem(R.id.action_markread)
        val flags = NotificationIntents.flags
        val queryBuilder = DatabaseHelper.getUserNotificationDao2().queryBuilder()
        queryBuilder.join(
            UserNotificationDao.Properties.Id,
            NotificationStatus::class.java,
            NotificationStatusDao.Properties.Id
        ).where(NotificationStatusDao.Properties.Read.eq(false))
        // Counts unread rows in the database without loading them. For example, a count of 0 hides
        // the mark-read item, and 4 shows it.
        val unreadCount = queryBuilder.count()
        findItem.isVisible = (unreadCount != 0L)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // onCreate sets initialized before returning, so this only runs updateViewState while that
        // flag is still false.
        if (!initialized) {
            updateViewState()
        }
    }

   @SuppressLint("MissingSuperCall")
   override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the paging helper's state alongside the activity's own, matching the bundle the
        // helper was given in onCreate.
        pagingScrollHelper.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        // Hides the fullscreen progress when the activity leaves the screen.
        AnimationUtils.hideView((binding.progress as ProgressBarFullscreenBinding).progressBarContainer)
    }

    // 1 shows the list, 2 the empty state, 3 the prompt to enable notifications
    fun setNotificationView(state: Int) {
        val holder = binding
        val notificationRecyclerView = holder.notifications as RecyclerView
        var askVisibility = View.VISIBLE
        // Any value other than 1, 2 or 3 hides all three views.
        notificationRecyclerView.visibility = if (state == 1) View.VISIBLE else View.GONE
        val noNewNotificationsLayout = (holder.noNewNotifications as TwoGroupBinding).group as LinearLayout
        noNewNotificationsLayout.visibility = if (state == 2) View.VISIBLE else View.GONE
        // The prompt's root LinearLayout is reached through the binding's ctaButton.
        val askNotifications = (holder.askNotifications as ButtonLoaderBinding).ctaButton as LinearLayout
        if (state != 3) {
            askVisibility = View.GONE
        }
        askNotifications.visibility = askVisibility
    }

    fun updateViewState() {
        // A null adapter falls to the else branch and shows the list. With an empty adapter, the
        // first call only starts the settings request. For example, a second call with the list
        // still empty shows state 3 if notificationsDenied is true, otherwise state 2. Any item at
        // all shows state 1.
        val baseLibraryAdapter = adapter
        if (baseLibraryAdapter != null && baseLibraryAdapter.itemCount == 0) {
            if (!loadRequested) {
                loadRequested = true
                val viewModel = notificationsViewModel
                // The settings request is made for the current user ID, and the response goes to a
                // NotificationsCallback on the view model.
                val userNotificationsSettings = viewModel.api.getUserNotificationsSettings(
                    CoreApplication.getCurrentUserId()
                )
                // The request is enqueued only when the API returns a call object.
                userNotificationsSettings?.enqueue(NotificationsCallback(viewModel))
            } else if (notificationsDenied) {
                setNotificationView(3)
            } else {
                setNotificationView(2)
            }
        } else {
            setNotificationView(1)
        }
    }

    override fun loadNextPage(page: Long) {
        // Recorded before any loading starts, so pageCursor names the page being requested.
        pageCursor = page
        // The loading row shows while the page loads.
        (binding.notifications as RecyclerView).post {
            adapter?.let {
                synchronized(it) {
                    it.secondaryAdapter.setLoading(true)
                }
            }
        }
        val viewModel = notificationsViewModel
        // The page is fetched on the IO dispatcher. LoadNextPageJob is given a lambda that saves
        // each backend page through NotificationIntents.saveNotifications and returns the prepared
        // result.
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            LoadNextPageJob(viewModel,
            page,
            { notifications: List<com.soltator.restmanager.vivinomodels.UserNotificationBackend> ->
                val prepared = NotificationIntents.saveNotifications(resources, notifications)
                prepared.toString()
                prepared
            }
                ).run()
        }
    }

    companion object {
        /**
         * Starting page cursor and the unread count written when the screen opens.
         */
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun updateNotifications(notificationsActivity: NotificationsActivity, list: List<UserNotification>?, replace: Boolean) {
            // A null list skips grouping and setNotificationView(1), but updateViewState below
            // still runs.
            if (list != null) {
                // Group notifications by activity id (or notification id) and activity
                val hashMap = LinkedHashMap<Map<Long, Any?>, MutableList<UserNotification>>()
                for (userNotification in list) {
                    // Each key is a one-entry map from an id to the activity object, compared by
                    // map equality. An activity_id above 0 is used as the id; otherwise the
                    // notification's own id is. For example, A and B with activity_id 7 and equal
                    // activity objects share one group [A, B], while C with no parameters and id
                    // 12 gets its own group.
                    val hashMap2 = LinkedHashMap<Long, Any?>(1)
                    hashMap2[if (userNotification.notificationParameters != null && userNotification.notificationParameters.activity_id > 0) userNotification.notificationParameters.activity_id else userNotification.id] =
                        if (userNotification.notificationParameters != null) userNotification.notificationParameters.activity else null
                    hashMap.getOrPut(hashMap2) { ArrayList() }.add(userNotification)
                }
                val arrayList = ArrayList<List<UserNotification>>()
                // Groups are copied out in the LinkedHashMap's insertion order, so the order in
                // which they were first seen, and the order within each group, follow the incoming
                // list.
                val iterator2: Iterator<Map<Long, Any?>> = hashMap.keys.iterator()
                while (iterator2.hasNext()) {
                    val map = hashMap[iterator2.next()]
                    arrayList.add(
                        map as MutableList<UserNotification>
                    )
                }
                // When replace is true, the shown groups are cleared and the adapter is reattached
                // before appending, so the new list replaces the old one. When replace is false, the new
                // groups are added after what is already shown.
                if (replace) {
                    if (notificationsActivity.adapter != null) {
                        synchronized(notificationsActivity.adapter as Any) {
                            val notificationsAdapter = (notificationsActivity.adapter as CompositeAdapter).primaryAdapter
                            val items = notificationsAdapter.groups
                            items.clear()
                            notificationsAdapter.notifyDataSetChanged()
                        }
                    }
                    (notificationsActivity.binding.notifications as RecyclerView).adapter = notificationsActivity.adapter
                }
                if (notificationsActivity.adapter != null) {
                    synchronized(notificationsActivity.adapter as Any) {
                        val notificationsAdapter = (notificationsActivity.adapter as CompositeAdapter).primaryAdapter
                        val items = notificationsAdapter.groups
                        val size = items.size
                        // New groups go after the existing ones. For example, 5 groups shown plus
                        // 3 new gives notifyItemRangeInserted(5, 3), covering positions 5 to 7.
                        items.addAll(arrayList)
                        notificationsAdapter.notifyItemRangeInserted(size, arrayList.size)
                    }
                }
                // A non-null list shows the list view, even if it was empty; updateViewState then
                // corrects this when the adapter has no items.
                notificationsActivity.setNotificationView(1)
            }
            notificationsActivity.updateViewState()
        }
    }
}
