/*
 * Lists the users that one user follows, or the users who follow them. onCreate wires
 * FriendsViewModel's LiveData to this screen and starts loadFollowers or loadFollowing on an IO
 * coroutine. users and the adapter's rows are two parallel lists: the adapter holds only display
 * text, and users holds the full records that a tapped row needs. showFriendsList is the one place
 * that changes both, and it keeps them in the same order.
 */
package com.soltator.activities

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ViewFlipper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.observers.DispatchingObserver
import app.ui.helpers.WineNavigator
import app.viewmodel.callbacks.loadFollowers
import app.viewmodel.callbacks.loadFollowing
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.viewModels.FriendsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import soltator.web.app.R

/**
 * Whom another user follows ("task_name" get_following_people) or who follows them
 * (get_followers_people), for the user "userId". The flipper shows loading (0), the list (1) or
 * an error (2, 3), as the view model's friendCount says.
 */
class FriendsListActivity : BaseFragmentActivity() {

    /** The views of activity_friends_list. */
    class Binding(val viewFlipper: ViewFlipper, val listView: ListView)

    lateinit var binding: Binding
    lateinit var viewModel: FriendsViewModel
    /**
     * Index i here is row i in the adapter, and the click listener relies on that match to find
     * the tapped user.
     */
    val users = ArrayList<UserBackend>()
    lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friends_list)
        binding = Binding(findViewById(R.id.friends_flipper), findViewById(R.id.friends_list))
        // Any other task name, a missing extra included, shows the following list.
        val followers = "get_followers_people" == intent.getStringExtra("task_name")
        setTitle(if (followers) R.string.followers else R.string.following)
        supportActionBar?.subtitle = intent.getStringExtra("user_name")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        binding.listView.adapter = adapter
        // The row position indexes users directly, because showFriendsList appends to both lists
        // in the same order. A user without an id opens nothing.
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            users[position].id?.let { WineNavigator.openUserProfile(this, it) }
        }

        viewModel = ViewModelProvider(this).get(FriendsViewModel::class.java)
        viewModel.friends.observe(this, DispatchingObserver(this, 11))
        viewModel.suggestions.observe(this, DispatchingObserver(this, 11))
        viewModel.friendCount.observe(this, androidx.lifecycle.o_2(this, 12))

        // A missing "userId" extra loads for user 0.
        val userId = intent.getLongExtra("userId", 0L)
        // The loading child shows before the coroutine starts, so the list is never shown empty
        // while the load is pending.
        binding.viewFlipper.displayedChild = 0
        // The load runs off the main thread. Being in lifecycleScope, it is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            if (followers) {
                loadFollowers(viewModel, userId, 0, 50, 0)
            } else {
                loadFollowing(viewModel, userId, 0, 50)
            }
        }
    }

    /** Shows the loaded users; replace drops those shown before, else they are added to. */
    fun showFriendsList(friends: List<UserBackend>, replace: Boolean) {
        // Both lists are cleared together so that positions stay aligned.
        if (replace) {
            users.clear()
            adapter.clear()
        }
        users.addAll(friends)
        // A user with no alias still gets a row (empty text), so the adapter keeps exactly one row
        // per entry in users.
        adapter.addAll(friends.map { it.alias ?: "" })
        binding.viewFlipper.displayedChild = 1
    }
}
