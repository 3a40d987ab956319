/*
 * Shows a user's follow list split into newly joined friends, people followed and people not
 * followed, built from the local UsersFbFriends table. fetchFollowings loads the server list in
 * pages of 50 into that table, tagging rows with screen 1. reloadLists then rebuilds listItems
 * from three queries and switches the ViewFlipper to the list, empty or error child. Scrolling to
 * the bottom while hasMorePages is true advances offset and fetches again, and a
 * "refreshFollowingsList" broadcast restarts from offset 0. Back, home and onPause clear the
 * new_friend flags, and finish returns the number of followed rows to the caller.
 */
package com.soltator.activities

import app.adapters.FollowingAdapter
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.compose.ui.platform.n2_2
import com.soltator.CoreApplication
import com.soltator.databasemanager.othermodels.RequestStatusType
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao
import com.soltator.databasemanager.vivinomodels.UsersFbFriends
import com.soltator.databasemanager.vivinomodels.UsersFbFriendsDao.Properties
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.views.ViewUtils
import soltator.database.DatabaseHelper
import app.tallelia.holders.UserViewHolder.FollowChangeListener
import app.friends.adapters.PeopleIFollowAdapter
import app.picker.CountSeparatorItem
import app.picker.FollowingListItem
import listeners.FollowingsHost
import okhttp3.ResponseBody
import org.greenrobot.greendao.query.WhereCondition
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.ui2.DateFormats
import soltator.web.app.R
import java.util.Locale
import java.util.Objects

class FollowingsActivity : BaseFragmentActivity(), AbsListView.OnScrollListener, View.OnClickListener, FollowingsHost, FollowChangeListener {

    companion object {
        @JvmStatic
        fun showError(activity: FollowingsActivity, failure: ResponseBody?) {
            val error = n2_2.c0(failure)

            if (error != null && error.error != null) {
                Objects.toString(error.error)
                Toast.makeText(activity.applicationContext, error.error.message, Toast.LENGTH_SHORT).show()
                activity.supportFinishAfterTransition()
            } else {
                // no error
                activity.viewFlipper.displayedChild = 3

                // When the device reports a connection, the connectivity title and description
                // strings are shown; otherwise the no-internet pair is shown.
                if (app.ui.AppUtils.isNetworkConnected()) {
                    activity.errorMessageView.text = activity.getString(R.string.networkconnectivity_title)
                    activity.tryAgainView.text = activity.getString(R.string.networkconnectivity_desc)
                } else {
                    activity.errorMessageView.text = activity.getString(R.string.no_internet_connection)
                    activity.tryAgainView.text = activity.getString(R.string.try_again_when_you_are_online)
                }
            }
        }
    }

    /**
     * Set by the refresh broadcast and cleared in reloadLists when the followed section is built;
     * nothing else here reads it.
     */
    var needsRefresh = false

    /**
     * Kept so that the getUserInfo callback in onActivityResult can rewrite the header's count in
     * place without rebuilding the list.
     */
    var peopleIFollowHeader: CountSeparatorItem? = null

    lateinit var errorMessageView: TextView

    lateinit var tryAgainView: TextView

    lateinit var listView: ListView

    lateinit var viewFlipper: ViewFlipper

    val logTag = "FollowingsActivity"

    /**
     * Owner id for every local query and insert; read once in onCreate.
     */
    var currentUserId: Long = 0

    /**
     * Server paging offset, advanced by 50 per extra page and reset to 0 by the refresh broadcast.
     */
    var offset = 0

    /**
     * List footer that doubles as the "page in flight" flag: onScrollStateChanged only fetches
     * while it is hidden, and reloadLists hides it again.
     */
    lateinit var pendingView: View

    val newFriends = ArrayList<UsersFbFriends>()

    val followingFriends = ArrayList<UsersFbFriends>()

    val notFollowingFriends = ArrayList<UsersFbFriends>()

    /**
     * Read in onActivityResult for request code 2; it is not assigned anywhere in this class.
     */
    @JvmField
    var selectedFriend: UsersFbFriends? = null

    val listItems = ArrayList<FollowingListItem>()

    lateinit var adapter: FollowingAdapter

    /**
     * Server-side total shown in the followed header, seeded from the "followings" extra and later
     * replaced by getUserInfo; it can differ from followingFriends.size.
     */
    var followingsCount = 0

    /**
     * True when the last page came back full, which lets scrolling request another page.
     */
    var hasMorePages = false

    var userName: String? = null

    lateinit var refreshReceiver: RefreshFollowingsListBroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventTracker.trackScreen("Android - Profile - Following")
        setContentView(R.layout.people_i_follow)

        (findViewById<View>(R.id.btnRetry) as Button).setOnClickListener(this)
        currentUserId = CoreApplication.getCurrentUserId()

        try {
            // A missing extra yields the default 0, so the header reads "0" until getUserInfo
            // updates it.
            followingsCount = intent.getIntExtra("followings", 0)
        } catch (ignored: Exception) {
        }

        userName = intent.getStringExtra("user_name")
        viewFlipper = findViewById<View>(R.id.viewflipper) as ViewFlipper
        listView = findViewById(R.id.listView)
        (findViewById<View>(R.id.txtAddFriends) as TextView).setOnClickListener(this)
        adapter = FollowingAdapter(this, listItems)

        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        pendingView = inflater.inflate(R.layout.pending_layout, listView, false)
        pendingView.visibility = View.GONE
        // The footer must be added before the adapter is set so that it appears below the rows.
        listView.addFooterView(pendingView)
        listView.adapter = adapter
        listView.setOnScrollListener(this)
        errorMessageView = findViewById<View>(R.id.txtErrorMessage) as TextView
        tryAgainView = findViewById<View>(R.id.txtTryAgain) as TextView
        refreshReceiver = RefreshFollowingsListBroadcastReceiver()
        val refreshIntent = IntentFilter("refreshFollowingsList")
        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // activity lifetime, including while paused.
        registerReceiver(refreshReceiver, refreshIntent)
        fetchFollowings()
        supportActionBar!!.setSubtitle(userName)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        ViewUtils.setActionBarTypeface(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.followings, menu)
        return true
    }

    /**
     * Rebuilds listItems from the database alone, with no network call. Each section is added only
     * when its query returns rows, and all three empty means the empty child (2) is shown.
     */
    fun reloadLists() {
        pendingView.visibility = View.GONE
        newFriends.clear()
        var qb = DatabaseHelper.getUsersFbFriendsDao2().queryBuilder()
        // greenDAO combines these conditions with AND, so this selects this user's screen-1 rows
        // still flagged as new friends.
        qb.where(Properties.User_id.eq(currentUserId), *arrayOf(Properties.New_friend.eq(true), Properties.Screen.eq(1)))
        newFriends.addAll(qb.list() as List<UsersFbFriends>)
        notFollowingFriends.clear()
        qb = DatabaseHelper.getUsersFbFriendsDao2().queryBuilder()
        // The not-followed bucket covers non-new rows whose request status is not approved and
        // whose is_following is not true.
        qb.where(Properties.User_id.eq(currentUserId), *arrayOf(Properties.New_friend.eq(false), Properties.Screen.eq(1), Properties.Request_status.notEq(RequestStatusType.approved), Properties.Is_following.notEq(true)))
        notFollowingFriends.addAll(qb.list() as List<UsersFbFriends>)
        followingFriends.clear()
        qb = DatabaseHelper.getUsersFbFriendsDao2().queryBuilder()
        qb.where(Properties.User_id.eq(currentUserId), *arrayOf(Properties.New_friend.eq(false), Properties.Screen.eq(1)))
        // Followed users: approved request OR following, combined into one condition
        val statusField = Properties.Request_status.eq(RequestStatusType.approved)
        val isFollowingField = Properties.Is_following.eq(true)
        // The two conditions are joined as "(approved OR following)".
        qb.where(qb.or(statusField, isFollowingField))
        followingFriends.addAll(qb.list() as List<UsersFbFriends>)
        listItems.clear()
        var noResults = true

        if (newFriends.isNotEmpty()) {
            noResults = false
            listItems.add(CountSeparatorItem(this, getString(R.string.friends_who_just_joined_soltator).uppercase(Locale.ENGLISH), (newFriends.size.toString() + " " + getString(R.string.peoples)).uppercase(Locale.ENGLISH)))
            for (i in newFriends.indices) {
                val friend = newFriends[i]
                listItems.add(PeopleIFollowAdapter(this, friend, true, this, this))
            }
        }

        if (!followingFriends.isEmpty()) {
            noResults = false
            if (needsRefresh) {
                needsRefresh = false
            }
            // The count shown is followingsCount, not followingFriends.size. With 50 rows loaded
            // and a total of 120, the header reads "120" followed by the peoples string.
            peopleIFollowHeader = CountSeparatorItem(this, getString(R.string.people_i_follow).uppercase(Locale.ENGLISH), (followingsCount.toString() + " " + getString(R.string.peoples)).uppercase(Locale.ENGLISH))
            listItems.add(peopleIFollowHeader!!)
            for (i in followingFriends.indices) {
                listItems.add(PeopleIFollowAdapter(this, followingFriends[i], false, this, this))
            }
        }

        if (notFollowingFriends.isNotEmpty()) {
            noResults = false
            listItems.add(CountSeparatorItem(this, getString(R.string.people_i_dont_follow).uppercase(Locale.ENGLISH), (notFollowingFriends.size.toString() + " " + getString(R.string.peoples)).uppercase(Locale.ENGLISH)))
            for (i in notFollowingFriends.indices) {
                val friend = notFollowingFriends[i]
                listItems.add(PeopleIFollowAdapter(this, friend, false, this, this))
            }
        }

        if (noResults) {
            viewFlipper.displayedChild = 2
        } else {
            // The scroll position is saved and restored around the data change so that appending a
            // page does not jump the list back to the top.
            val state = listView.onSaveInstanceState()
            adapter.notifyDataSetChanged()
            listView.onRestoreInstanceState(state)
            viewFlipper.displayedChild = 1
        }
    }

    /**
     * Requests one page of 50 starting at offset. On success it writes the page to the database
     * and calls reloadLists; on an error response or a failure it calls showError.
     */
    fun fetchFollowings() {
        apiService.getFollowing(CoreApplication.getCurrentUserId(), offset, 50, true).enqueue(object : Callback<List<UserBackend>> {
            override fun onResponse(call: Call<List<UserBackend>>, response: Response<List<UserBackend>>) {
                if (response.isSuccessful) {
                    val userBackends = response.body()
                    var newCount = 0
                    // The first page replaces every cached non-new screen-1 row, so a refresh
                    // drops people no longer followed. Rows flagged as new friends survive the
                    // wipe.
                    if (offset == 0) {
                        val qb = DatabaseHelper.getUsersFbFriendsDao2().queryBuilder()
                        qb.where(Properties.User_id.eq(currentUserId), *arrayOf(Properties.Screen.eq(1), Properties.New_friend.notEq(true)))
                        qb.buildDelete().executeDeleteWithoutDetachingEntities()
                    }
                    if (userBackends != null && userBackends.size > 0) {
                        // Inserts for the whole page run inside one begin/mark-successful/end
                        // sequence, and the finally block ends the transaction even if an insert
                        // throws.
                        DatabaseHelper.beginTransaction()
                        try {
                            var i = 0
                            while (i < userBackends.size) {
                                val userBackend = userBackends[i]
                                val usersFbFriends = DateFormats.toUsersFbFriends(userBackend, currentUserId, null)
                                // Forcing screen 1 and new_friend false is what makes these rows
                                // match the screen-1 queries in reloadLists and fall into the
                                // followed or not-followed buckets.
                                usersFbFriends.screen = 1
                                usersFbFriends.is_soltator_member = true
                                usersFbFriends.new_friend = false
                                newCount++
                                DatabaseHelper.getUsersFbFriendsDao2().insertOrReplace(usersFbFriends)
                                i++
                            }
                            DatabaseHelper.setTransactionSuccessful()
                        } finally {
                            DatabaseHelper.endTransaction()
                        }
                    }
                    reloadLists()
                    // A full page of 50 rows means more may exist, while a short page such as 37
                    // rows ends paging. An empty or null body gives 0, which also stops paging.
                    hasMorePages = newCount >= 50
                    return
                }

                showError(this@FollowingsActivity, response.errorBody())
            }

            override fun onFailure(call: Call<List<UserBackend>>, t: Throwable) {
                Log.e(logTag, t.message.orEmpty(), t)
                showError(this@FollowingsActivity, null)
            }
        })
    }

    override fun onWebResponse(obj: JSONObject, isLoaded: Boolean) {}

    /**
     * Guest sign-up is opened when the "unverified_users_alert" setting equals "on"; any other
     * value, including a missing one, opens registration.
     */
    fun openAddFriendsOrRegister() {
        val intent: Intent?
        if ("on" == settings.getString("unverified_users_alert")) {
            intent = Intent(this, GuestUserSiSuActivity::class.java)
            intent.putExtra("IS_ANONYMOUS_USER_SISU", true)
        } else {
            intent = Intent(this, RegisterActivity::class.java)
        }
        startActivity(intent)
    }

    /**
     * Clears the new-friend flag on every screen-1 row for this user and then closes the screen,
     * so those people fall into the other two buckets on the next load.
     */
    fun markFriendsSeen() {
        val qb = DatabaseHelper.getUsersFbFriendsDao2().queryBuilder()
        qb.where(Properties.User_id.eq(currentUserId), *arrayOf(Properties.Screen.eq(1)))
        val watchers = qb.list() as List<UsersFbFriends>

        for (i in watchers.indices) {
            val watcher = watchers[i]
            watcher.new_friend = false
            DatabaseHelper.getUsersFbFriendsDao2().insertOrReplace(watcher)
        }

        finish()
    }

    override fun finish() {
        val intent = Intent()
        intent.putExtra("FOLLOW", followingFriends.size)
        // FOLLOW carries the number of followed rows loaded here, not the server total.
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Request code 2 re-reads selectedFriend's follow state from the UserRelationship row whose Id
     * equals its friend_soltatorId, persists it, and rebuilds the lists. A null friend, null id or
     * id 0 skips the database step, but the lists are still rebuilt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            val userId = selectedFriend?.friend_soltatorId
            if (selectedFriend != null && userId != null && userId != 0L) {
                val qb = DatabaseHelper.getDaoSession().userRelationshipDao.queryBuilder()
                qb.where(UserRelationshipDao.Properties.Id.eq(userId), *arrayOfNulls<WhereCondition>(0))
                val userRelationships = qb.list()
                if (userRelationships != null && userRelationships.isNotEmpty()) {
                    selectedFriend!!.is_following = userRelationships[0].is_followed_by_me
                    try {
                        selectedFriend!!.update()
                        // refresh reloads the entity from the database after update, so the
                        // in-memory object matches the stored row.
                        selectedFriend!!.refresh()
                    } catch (e: Exception) {
                        Log.e(logTag, "Exception", e)
                    }

                }
            }
            reloadLists()
            adapter.notifyDataSetChanged()
        }

        // Runs after every result, whatever the request code, to refresh followingsCount from the
        // server.
        apiService.getUserInfo(currentUserId, true, true).enqueue(object : Callback<UserBackend> {
            override fun onResponse(call: Call<UserBackend>, response: Response<UserBackend>) {
                if (response.isSuccessful) {
                    // A missing statistics object yields 0; a null body on a successful response
                    // would throw here.
                    followingsCount = response.body()!!.statistics?.followings_count ?: 0
                    if (peopleIFollowHeader != null) {
                        val title = getString(R.string.people_i_follow).uppercase(Locale.ENGLISH)
                        val subtitle = (followingsCount.toString() + " " + getString(R.string.peoples)).uppercase(Locale.ENGLISH)
                        peopleIFollowHeader!!.title = title
                        peopleIFollowHeader!!.count = subtitle
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(call: Call<UserBackend>, t: Throwable) {}
        })
    }

    override fun onBackPressed() {
        markFriendsSeen()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            markFriendsSeen()
            return true
        } else if (id == R.id.action_add_friends) {
            if (app.ui.AppUtils.isNetworkConnected()) {
                // The preference defaults to true, so when it is unset this opens friend search
                // with request code 1 and the "from" and "screen" extras.
                if (preferences.getBoolean("profile_modified", true)) {
                    val intent = Intent(this, FindFriendsActivity::class.java)
                    intent.putExtra("from", "FollowingsActivity")
                    intent.putExtra("screen", 1)
                    startActivityForResult(intent, 1)
                } else {
                    openAddFriendsOrRegister()
                }
            } else {
                showMessage(getString(R.string.no_internet_connection))
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.btnRetry) {
            // Child 0 is shown while the retry fetch is in flight. The offset is left unchanged,
            // so the same page is requested again.
            viewFlipper.displayedChild = 0
            fetchFollowings()
        } else if (id == R.id.txtAddFriends) {
            if (app.ui.AppUtils.isNetworkConnected()) {
                if (preferences.getBoolean("profile_modified", true)) {
                    // Unlike the menu path, this opens friend search with request code 0 and no
                    // extras.
                    startActivityForResult(Intent(this, FindFriendsActivity::class.java), 0)
                } else {
                    openAddFriendsOrRegister()
                }
            } else {
                showMessage(getString(R.string.no_internet_connection))
            }
        }

    }

    override fun onPause() {
        // Repeats the flag clearing in markFriendsSeen but without finishing, so rows seen during
        // any pause stop being shown as new.
        val qb = DatabaseHelper.getUsersFbFriendsDao2().queryBuilder()
        qb.where(Properties.User_id.eq(currentUserId), *arrayOf(Properties.Screen.eq(1)))
        val watchers = qb.list() as List<UsersFbFriends>
        for (i in watchers.indices) {
            val watcher = watchers[i]
            watcher.new_friend = false
            DatabaseHelper.getUsersFbFriendsDao2().insertOrReplace(watcher)
        }

        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Wrapped in try so that an unregister exception is only logged and cannot interrupt
            // teardown.
            unregisterReceiver(refreshReceiver)
        } catch (e: Exception) {
            Log.e(logTag, "Error", e)
        }

    }

    override fun onFollowChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // A value of 0 is SCROLL_STATE_IDLE. The check fires once scrolling stops with the last
        // position, which includes the footer, in view. For example, 51 items (50 rows plus the
        // footer) means a last visible position of 50 qualifies.
        if (scrollState == 0 && view.lastVisiblePosition >= view.count - 1 - 0 && hasMorePages && pendingView.visibility != View.VISIBLE) {
            pendingView.visibility = View.VISIBLE
            // Moves to the next page, for example from 0 to 50 and then to 100.
            offset += 50
            fetchFollowings()
        }
    }

    inner class RefreshFollowingsListBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The refetch starts again from the first page. Child 0 is shown until reloadLists or
            // showError replaces it.
            needsRefresh = true
            offset = 0
            viewFlipper.displayedChild = 0
            fetchFollowings()
        }
    }
}
