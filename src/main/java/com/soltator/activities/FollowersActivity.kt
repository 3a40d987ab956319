/*
 * Shows the current user's follow requests and followers as one list, built from local database
 * rows and reloaded as pages arrive from the network. onResume and database-updated events call
 * loadFollowers, which enqueues a page of followers. When the followers LiveData emits, it records
 * whether a full page came back and calls loadFollowRequests, whose LiveData emission runs
 * refreshItems(true) to query both sets of rows again and rebuild listItems. The view flipper's
 * displayed child picks the visible page: 1 for the list, 3 for the error page and 0 on retry.
 * Scrolling to the bottom while idle advances an offset by 50 and shows the pending footer until
 * the next rebuild hides it.
 */
package com.soltator.activities

import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import android.os.Bundle
import androidx.compose.ui.platform.n2_2
import androidx.lifecycle.ViewModelProvider
import app.adapters.MixedItemAdapter
import app.friends.adapters.FollowersItemAdapter
import app.holders.DatabaseUpdatedEvent
import app.picker.CountSeparatorItem
import app.picker.FollowingListItem as ListItem
import app.ui.ActivityBaseBinder
import app.ui.helpers.WineNavigator
import app.ui.listeners.LazyGroupDialog
import app.viewmodel.callbacks.FollowersCountCallback
import app.viewmodel.callbacks.FollowersDataCallback
import com.soltator.CoreApplication
import com.soltator.databasemanager.othermodels.RequestStatusType
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao
import com.soltator.databasemanager.vivinomodels.UsersFbFriends
import com.soltator.databasemanager.vivinomodels.UsersFbFriendsDao
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.viewModels.FollowersViewModel
import com.soltator.views.ViewUtils
import org.greenrobot.eventbus.Subscribe
import app.ui2.ViewModelHelper
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import okhttp3.ResponseBody
import soltator.database.DatabaseHelper
import soltator.web.app.R
import listeners.UserActionListener
import listeners.FollowStatusListener

class FollowersActivity : BaseFragmentActivity(), View.OnClickListener, AbsListView.OnScrollListener, UserActionListener, FollowStatusListener {
    /**
     * Reads both request and follower rows from the database again and rebuilds the list.
     */
    override fun reload() {
        refreshItems(true)
    }

    lateinit var listView: ListView
    lateinit var viewFlipper: ViewFlipper
    var userId: Long = 0
    lateinit var adapter: MixedItemAdapter
    var userName: String? = null
    lateinit var pendingFooter: View
    lateinit var errorMessageText: TextView
    lateinit var tryAgainText: TextView
    lateinit var viewModel: FollowersViewModel

    var sessionState: LazyGroupDialog? = null

    var selectedFriend: UsersFbFriends? = null

    /**
     * These are passed as the offset argument of the API calls. They are only increased, by 50 at
     * a time, in onScrollStateChanged.
     */
    var followersOffset = INITIAL_OFFSET
    var requestsOffset = INITIAL_OFFSET
    /**
     * followRequests and followers hold the rows behind the list; listItems is what the adapter
     * shows, rebuilt from both in refreshItems.
     */
    val followRequests = ArrayList<UsersFbFriends>()
    val followers = ArrayList<UsersFbFriends>()
    val listItems = ArrayList<ListItem>()
    /**
     * Count shown in the followers header. It comes from the "followers" intent extra when
     * present; if it is still 0 once followers exist, refreshItems sets it to followers.size.
     */
    var followersCount = 0

    /**
     * Set from each followers page: true only when the page body held exactly 50 entries.
     */
    var hasMoreFollowers = false

    //so that we try to get it the first time
    var hasMoreRequests = true

    /**
     * With isFromDB true, both lists are queried again from the database; with false, the lists in
     * memory are reused, as onActivityResult does after patching a changed entry in place. The
     * pending footer is hidden first because a finished rebuild ends any page load the footer
     * stood for.
     */
    fun refreshItems(isFromDB: Boolean) {
        pendingFooter.visibility = View.GONE
        if (isFromDB) {
            //get follow requests
            val requestsQuery = DatabaseHelper.getUsersFbFriendsDao2().queryBuilder()
            // Requests are this user's screen-2 rows with follower_request_status true. The
            // followers query below uses the same filter with false, so a row falls into at most
            // one of the two lists.
            requestsQuery.where(
                UsersFbFriendsDao.Properties.User_id.eq(userId),
                UsersFbFriendsDao.Properties.Follower_request_status.eq(true), UsersFbFriendsDao.Properties.Screen.eq(
                    2
                )
            )
            val requestsList = requestsQuery.list()
            followRequests.clear()
            if (requestsList != null && requestsList.size > 0) {
                followRequests.addAll(requestsList)
            }
            //get followers
            val followersQuery = DatabaseHelper.getUsersFbFriendsDao2().queryBuilder()
            followersQuery.where(
                UsersFbFriendsDao.Properties.User_id.eq(userId),
                UsersFbFriendsDao.Properties.Follower_request_status.eq(false), UsersFbFriendsDao.Properties.Screen.eq(
                    2
                )
            )
            val followersList = followersQuery.list()
            followers.clear()
            if (followersList != null && followersList.size > 0) {
                followers.addAll(followersList)
            }
        }
        // Each non-empty section becomes a CountSeparatorItem header followed by one item per row,
        // with requests first; an empty list adds neither header nor items.
        listItems.clear()

        //add follow request list items if there are any
        if (!followRequests.isNullOrEmpty()) {
            listItems.add(
                CountSeparatorItem(
                    this, getString(R.string.follow_requests_peoples),
                    String.format(
                        getString(R.string.xx_peoples),
                        followRequests.size
                    )
                )
            )
            for (i in followRequests.indices) {

                val followerItem =
                    FollowersItemAdapter(this, followRequests[i], this, this)
                listItems.add(followerItem)
            }
        }
        // add follower list items if there are any
        if (!followers.isNullOrEmpty()) {
            // A non-zero count from the intent extra is kept as is. Example: no extra and 12
            // follower rows gives a header of 12, while an extra of 40 stays 40 even though only
            // 12 rows are loaded.
            if (followersCount == INITIAL_OFFSET) followersCount = followers.size

            listItems.add(
                CountSeparatorItem(
                    this, resources.getString(
                        R.string.followers
                    ),
                    String.format(
                        getString(R.string.xx_peoples),
                        followersCount
                    )
                )
            )
            for (i in followers.indices) {

                val followerItem =
                    FollowersItemAdapter(this, followers[i], this, this)
                listItems.add(followerItem)
            }
        }

        // Saving and restoring the ListView state around resetting the adapter keeps the scroll
        // position while the items change underneath it.
        val state = listView.onSaveInstanceState()
        listView.adapter = adapter
        listView.onRestoreInstanceState(state)
        viewFlipper.displayedChild = 1
    }

    /**
     * The hasObservers check registers the observer only once, so repeated calls from scrolling or
     * events do not stack extra refreshes. Each call enqueues a page of 50 at requestsOffset. When
     * offline, child 3 is shown but its texts are left as they were.
     */
    fun loadFollowRequests() {
        if (app.ui.AppUtils.isNetworkConnected()) {
            // The list is rebuilt from the database on every emission.
            if (!viewModel.following.hasObservers()) viewModel.following.observe(this, { merge ->
                refreshItems(isFromDB = true)
            })
            viewModel.apiWrapper.getFollowerRequests(
                userId,
                requestsOffset,
                50
            ).enqueue(FollowersDataCallback(viewModel))
        } else {
            viewFlipper.displayedChild = 3
        }
    }

    /**
     * Starts the load chain. The followers observer is registered once and, on each emission, goes
     * on to load follow requests, so requests are always fetched after a followers page arrives.
     */
    fun loadFollowers() {
        if (!viewModel.followers.hasObservers()) viewModel.followers.observe(this, { followers ->
            // A full page of 50 means the next page may hold more followers.
            hasMoreFollowers = followers.body()?.size == 50
            loadFollowRequests()
        }
        )

        // Registered once, like the observers above, so one failure produces one call to
        // onRequestFailure.
        if (!viewModel.errors.hasObservers()) viewModel.errors.observe(
            this,
            // A thrown failure carries no error body, so the generic error page shows.
            { error -> onRequestFailure(null) }
        )
        // Each call fetches a page of 50 at the current followersOffset; FollowersCountCallback is
        // given the view model the observers above listen to.
        viewModel.apiWrapper.getFollowers(userId, followersOffset, 50).enqueue(
            FollowersCountCallback(viewModel)
        )

    }


    fun onRequestFailure(throwable: ResponseBody?) {

        // The ResponseBody parameter is named throwable but holds the error response body, and it
        // is null when called from the errors observer.
        val errorObject = n2_2.c0(throwable)
        // A parsed server error closes the screen after the toast. Otherwise the error page (child
        // 3) is shown, with wording chosen by app.ui.AppUtils.isNetworkConnected().
        if (errorObject != null && errorObject.getError() != null) {
            Toast.makeText(applicationContext, errorObject.getError().message, Toast.LENGTH_SHORT).show()
            supportFinishAfterTransition()
        } else {
            viewFlipper.displayedChild = 3
            if (app.ui.AppUtils.isNetworkConnected()) {
                errorMessageText.text = (getString(R.string.networkconnectivity_title))
                tryAgainText.text = (getString(R.string.networkconnectivity_desc))
            } else {
                errorMessageText.text = (getString(R.string.no_internet_connection))
                tryAgainText.text = (getString(R.string.try_again_when_you_are_online))
            }
        }
    }

    /**
     * Marks every screen-2 row for this user as no longer new by setting new_friend to false and
     * writing each row back with insertOrReplace, then closes the screen. Both the back button and
     * the home button end up here.
     */
    fun markRequestsSeenAndFinish() {
        val query = DatabaseHelper.getUsersFbFriendsDao2().queryBuilder()
        query.where(
            UsersFbFriendsDao.Properties.User_id.eq(userId),
            UsersFbFriendsDao.Properties.Screen.eq(2)
        )
        val friends = query.list()
        for (i in friends.indices) {
            val friend = friends[i]
            // Mark request as seen
            friend.new_friend = false
            DatabaseHelper.getUsersFbFriendsDao2().insertOrReplace(friend)
        }
        supportFinishAfterTransition()
    }


    override fun openFriendProfile(friend: UsersFbFriends?) {
        // The tapped friend is kept both here and in ActivityBaseBinder.currentFriend so
        // onActivityResult can refresh it. A friend_soltatorId of 0 opens no profile, and a null
        // friend throws at the non-null assertion.
        selectedFriend = friend
        ActivityBaseBinder.currentFriend = friend
        if (friend!!.friend_soltatorId != 0L) WineNavigator.openUserProfileFull(
            this,
            friend.friend_soltatorId,
            1,
            false
        )
    }


    override fun onPositionChanged(position: Int) {

    }

    override fun onFriendIdChanged(id: Long?) {
    }

    override fun onFriendRemoved(id: Long?) {
    }

    /**
     * Only requestCode 1 with a changed friend set in ActivityBaseBinder is handled. The matching
     * entry in each list is swapped in place, so its position is kept. Example: follower ids [5,
     * 8, 9] with a changed id of 8 replace index 1. If several entries match, the last one found
     * is replaced.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1 && ActivityBaseBinder.getChangedFriend() != null) {
            var index = -1
            // Update followers if modified
            if (followers != null && !followers.isEmpty()) {
                for (fbfriend in followers) {
                    if (fbfriend != null && fbfriend.friend_soltatorId != null && ActivityBaseBinder.getChangedFriend().friend_soltatorId != null) {
                        if (fbfriend.friend_soltatorId == ActivityBaseBinder.getChangedFriend().friend_soltatorId) {
                            index = followers.indexOf(fbfriend)
                        }
                    }
                }
                if (index != -1) {
                    followers.removeAt(index)
                    followers.add(index, ActivityBaseBinder.getChangedFriend())
                }
            }
            // Update follower requests if modified
            if (followRequests != null && !followRequests.isEmpty()) {
                index = -1
                for (fbfriend in followRequests) {
                    if (fbfriend.friend_soltatorId == ActivityBaseBinder.getChangedFriend().friend_soltatorId) {
                        index = followRequests.indexOf(fbfriend)
                    }
                }
                if (index != -1) {
                    followRequests.removeAt(index)
                    followRequests.add(index, ActivityBaseBinder.getChangedFriend())
                }
            }

            // The selected friend's follow state is copied from the UserRelationship row whose Id
            // equals its friend_soltatorId. is_following comes from is_followed_by_me, and
            // request_status becomes pending when follow_requested is set and none otherwise.
            if (selectedFriend != null && selectedFriend?.friend_soltatorId != null && selectedFriend?.friend_soltatorId != 0L) {
                val relationshipQuery = DatabaseHelper.getDaoSession().userRelationshipDao.queryBuilder()
                relationshipQuery.where(UserRelationshipDao.Properties.Id.eq(selectedFriend?.friend_soltatorId))
                val userRelationshipList = relationshipQuery.list()
                if (userRelationshipList != null && !userRelationshipList.isEmpty()) {
                    val databaseRecord = userRelationshipList[0]
                    selectedFriend?.is_following = databaseRecord.is_followed_by_me
                    if (databaseRecord.follow_requested) {
                        selectedFriend?.request_status = RequestStatusType.pending
                    } else {
                        selectedFriend?.request_status = RequestStatusType.none
                    }
                    // Exceptions from update and refresh are swallowed, so the values set in
                    // memory above still reach the redrawn list.
                    try {
                        selectedFriend?.update()
                        selectedFriend?.refresh()
                    } catch (e: Exception) {
                    }

                }
            }
            // false skips the database queries so the patched lists in memory are redrawn as they
            // are.
            refreshItems(false)
        }
    }



    override fun onUserLoaded(backend: UserBackend) {
    }
    override fun onWebResponse(json: JSONObject, cached: Boolean) {

    }

    override fun onBackPressed() {
        markRequestsSeenAndFinish()
    }

    /**
     * Retry goes back to child 0 and restarts the load chain. Add-friends needs a connection. With
     * the "profile_modified" preference true or absent, it opens FindFriendsActivity; otherwise
     * the "unverified_users_alert" setting chooses between the guest sign-up screen and
     * RegisterActivity.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnRetry -> {
                viewFlipper.displayedChild = 0
                loadFollowers()
            }

            R.id.txtAddFriends -> if (app.ui.AppUtils.isNetworkConnected()) {
                if (preferences.getBoolean("profile_modified", true)) {
                    startActivity(Intent(this, FindFriendsActivity::class.java))
                } else {
                    lateinit var intent : Intent
                    if ("on" == settings.getString("unverified_users_alert")) {
                        // its SISU
                        intent = Intent(this, GuestUserSiSuActivity::class.java)
                       intent.putExtra("IS_ANONYMOUS_USER_SISU", true)
                    } else {
                        // its SU
                      intent = Intent(this, RegisterActivity::class.java)
                    }
                    startActivity(intent)
                }
            } else {
                showMessage(getString(R.string.no_internet_connection))
            }
        }
    }

    /**
     * Only views, the adapter and the view model are set up here; network loading starts in
     * onResume, which runs after onCreate.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventTracker.trackScreen("Android - Profile - Followers")
        setContentView(R.layout.followers)

        ViewModelHelper.getInstance()
        viewModel = ViewModelProvider(this).get(FollowersViewModel::class.java)


        val extras = intent.extras
        if (extras != null && extras.containsKey("followers")) {
            followersCount = extras.getInt("followers")
        }


        findViewById<Button>(R.id.btnRetry)!!.setOnClickListener(this)

        viewFlipper = findViewById(R.id.viewflipper)

        listView = findViewById(R.id.listView)
        userId = CoreApplication.getCurrentUserId()
        userName = intent.getStringExtra("user_name")

        findViewById<TextView>(R.id.txtAddFriends)!!.setOnClickListener(this)

        supportActionBar!!.setSubtitle(userName)
        adapter = MixedItemAdapter(this, listItems)

        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The footer is added before the adapter is set, so the ListView includes it in
        // view.count, which the scroll check relies on.
        pendingFooter = inflater.inflate(R.layout.pending_layout, null, false)
        pendingFooter.visibility = View.GONE
        listView.addFooterView(pendingFooter)

        listView.adapter = adapter
        listView.setOnScrollListener(this)

        errorMessageText = findViewById(R.id.txtErrorMessage)
        tryAgainText = findViewById(R.id.txtTryAgain)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        ViewUtils.setActionBarTypeface(this)
    }

    /**
     * Each DatabaseUpdatedEvent restarts the load chain on the main thread with the current
     * offsets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(DBUpdateEvent: DatabaseUpdatedEvent) {
        loadFollowers()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                markRequestsSeenAndFinish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reloads each time the screen returns to the foreground, including after a profile opened
     * from this list closes.
     */
    override fun onResume() {
        super.onResume()

        loadFollowers()
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // Fires once scrolling stops with the last row visible; INITIAL_OFFSET is 0 here, so the
        // condition is lastVisiblePosition >= count - 1. Example: 51 items plus the footer give a
        // count of 52, which triggers at position 51. A visible footer blocks a second load until
        // refreshItems hides it again.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) if (view.lastVisiblePosition >= view.count - 1 - INITIAL_OFFSET) {

            /*
             * Pagination:
             *
             * - load the next page of followers while there are more followers
             * - otherwise load the next page of follow requests while there are more of them
             * - & only if pendingFooter is gone.
             */
            if (hasMoreFollowers) {
                if (pendingFooter.visibility != View.VISIBLE) {
                    pendingFooter.visibility = View.VISIBLE
                    followersOffset += 50
                    loadFollowers()
                }
            } else {
                if (hasMoreRequests && pendingFooter.visibility != View.VISIBLE) {
                    pendingFooter.visibility = View.VISIBLE
                    requestsOffset += 50
                    loadFollowRequests()
                }
            }
        }
    }


    companion object {
        /**
         * Serves as the starting page offset, the marker for a follower count not yet set, and the
         * margin in the scroll-to-end check.
         */
        const val INITIAL_OFFSET = 0
    }

}
