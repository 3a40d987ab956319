/*
 * Shows top lists in a ListView inside a ViewFlipper, choosing on resume between loading real
 * lists and showing placeholders based on the profile_modified preference. loadTopLists starts a
 * TopListsLoadTask for a signed-in user. setViews rebuilds the adapter from topLists as a header
 * plus one row per list, while showPlaceholders builds a header plus an unregistered row. onClick
 * sends clicks on rows, headers and featured entries to TopListsDetailsActivity with scene
 * transitions, and sends the sign-up prompt to a guest or registration screen chosen by an
 * experiment setting. Any pending load task is cancelled in onDestroy.
 */
package com.soltator.fragments

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import app.adapters.ListRowAdapter
import app.callback.TopChartsHeaderItem
import app.callback.TopListItem2
import app.callback.UnregisteredTopChartsItem
import app.fragments.callbacks.TopListsLoadTask
import app.holders.NameParams
import app.market.api.AppComponent
import app.ui2.DateFormats
import app.ui2.ExperimentSettings
import app.ui2.TopListStore
import app.util.ViewFinder
import com.soltator.CoreApplication
import com.soltator.activities.GuestUserSiSuActivity
import com.soltator.activities.RegisterActivity
import com.soltator.activities.TopListsDetailsActivity
import com.soltator.databasemanager.vivinomodels.TopList
import com.soltator.restmanager.vivinomodels.TopListBackend
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import soltator.web.app.R

open class TopListsFragment : BaseFragment(), View.OnClickListener {
    lateinit var rootView: View
    lateinit var flipper: ViewFlipper
    lateinit var errorMessage: TextView
    lateinit var tryAgainText: TextView
    /**
     * Set by loadTopLists and cancelled with interruption in onDestroy; it stays null until a load
     * has started.
     */
    @JvmField
    var loadTask: AsyncTask<*, *, *>? = null

    /**
     * Reset to an empty list on every onCreateView, so a recreated view loads again instead of
     * reusing earlier rows.
     */
    lateinit var topLists: List<TopListBackend>

    lateinit var listView: ListView
    lateinit var adapter: ListRowAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance().log("TopListsFragment")
        analysis = ViewFinder.getComponent(
            activity!!.applicationContext,
            AppComponent::class.java
        ).getSettings()
        setHasOptionsMenu(true)
    }

    /**
     * Assigned in onCreate and read in onClick to choose between the guest and the registration
     * sign-up screens.
     */
    lateinit var analysis: ExperimentSettings
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.top_lists_fragment, container, false)
        topLists = ArrayList<TopListBackend>()
        flipper = rootView.findViewById(R.id.toplistflipper)
        val button = rootView.findViewById<Button>(R.id.btnRetry)
        errorMessage = rootView.findViewById(R.id.txtErrorMessage)
        tryAgainText = rootView.findViewById(R.id.txtTryAgain)
        button.setOnClickListener(this)
        listView = rootView.findViewById(R.id.listView)
        adapter = ListRowAdapter(context)
        listView.setAdapter(adapter)
        // This scroll listener only tracks whether the end of the list is visible.
        listView.setOnScrollListener(TopListsScrollListener())
        return rootView
    }

    override fun onDestroy() {
        if (loadTask != null) {
            loadTask!!.cancel(true)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(params: NameParams?) {
    }

    override fun onResume() {
        super.onResume()

        val pref =
            CoreApplication.instance.getPreferences()
        // A missing preference counts as true, so lists are loaded; a stored false shows the
        // placeholder rows instead.
        if (pref.getBoolean("profile_modified", true)) {
            loadTopLists()
        } else {
            showPlaceholders()
        }

        // Runs after either branch, so the rows are redrawn on every resume.
        adapter.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        // Ends the EventBus subscription of onEventMainThread when the fragment stops. The check
        // skips unregistering a fragment that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnRetry -> {
                // With no connection the retry click is ignored, and the current flipper child
                // stays on screen.
                if (app.ui.AppUtils.isNetworkConnected()) {
                    loadTopLists()
                }
            }
            R.id.llForFeaturedEntryHeader, R.id.rlForMoreTopListsItem -> {
                if (v.tag != null && v.tag is TopList) {
                    val list = v.tag as TopList
                    val parent =
                        v.parent as ViewGroup
                    // The clicked view is shared only when a sibling holds an image
                    var image: View? = null
                    for (i in 0 until parent.childCount) {
                        val child = parent.getChildAt(i)
                        if (child is ImageView) {
                            image = v
                            break
                        }
                    }

                    openTopList(list, image)
                }
            }
            R.id.llForTopChartsItem -> {
                if (v.getTag(
                        com.facebook.R.id.top
                    ) != null && v.getTag(com.facebook.R.id.top) is TopList
                ) {
                    // The tag must also be a TopListBackend, because it is stored in TopListStore
                    // as that type before being read as a TopList; otherwise this cast throws
                    // ClassCastException.
                    TopListStore.save(v.getTag(com.facebook.R.id.top) as TopListBackend)
                    val list = v.getTag(com.facebook.R.id.top) as TopList
                    DateFormats.markSeen(list.id.toInt())
                    adapter.notifyDataSetChanged()
                    val intent =
                        Intent(
                            activity,
                            TopListsDetailsActivity::class.java
                        )
                    intent.putExtra("TopListId", list.id)
                    intent.putExtra("from", "TopListsFragment")
                    // This transition shares no elements, unlike the one built in openTopList.
                    val options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity!!
                        )
                    ContextCompat.startActivity(activity!!, intent, options.toBundle())
                }
            }
            R.id.rlForFeatured -> {
                if (v.tag != null && v.tag is TopList) {
                    val list = v.tag as TopList
                    val group = v as ViewGroup
                    // The clicked view is shared only when it holds an image
                    var image: View? = null
                    for (i in 0 until group.childCount) {
                        if (group.getChildAt(i) is ImageView) {
                            image = v
                            break
                        }
                    }
                    openTopList(list, image)
                }
            }
            R.id.txtLetsDoIt -> {
                if (activity == null) {
                    return
                }
                val intent: Intent
                // The experiment value must be exactly "on" to open the guest sign-up screen; any
                // other value opens RegisterActivity.
                if ("on" == analysis.getString("unverified_users_alert")) {
                    intent = Intent(
                        activity,
                        GuestUserSiSuActivity::class.java
                    )
                    intent.putExtra("IS_ANONYMOUS_USER_SISU", true)
                } else {
                    intent = Intent(
                        activity,
                        RegisterActivity::class.java
                    )
                    intent.putExtra("from", "TopListsFragment")
                }
                activity!!.startActivity(intent)
            }
            else -> {}
        }
    }

    fun loadTopLists() {
        // Nothing happens when lists are already present. Otherwise the flipper switches to its
        // second child, and a load task starts only for a user ID above 0, so a user with ID 0 or
        // less stays on that child.
        if (topLists.isEmpty()) {
            flipper.displayedChild = 1

            if (CoreApplication.getCurrentUserId() > 0L) {
                if (topLists.isEmpty()) {
                    loadTask = TopListsLoadTask(this).execute()
                } else {
                    setViews()
                }
            }
        }
    }

    fun setViews() {
        // Returns early when the fragment is not added, so a late call does not touch the views.
        if (!isAdded) return
        flipper.displayedChild = 0

        adapter.clear()

        if (topLists != null && topLists.size > 0) {
            val header =
                TopChartsHeaderItem()
            // The header's state and country come from the first list alone.
            val state = topLists[0].state
            val country = topLists[0].country
            header.stateOrCountry = state
            header.countryCode = country
            adapter.add(header)

            // With three lists, the adapter ends up holding the header plus three rows, and only
            // the row at index 2 shows the main divider.
            for (i in topLists.indices) {
                val list: TopList = topLists[i]
                val topListItem =
                    TopListItem2(this, list)

                // Set the divider to show, for the last row:
                if (i == topLists.size - 1) {
                    topListItem.showMainDivider = true
                }

                adapter.add(topListItem)
            }
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Uses the same guard and flipper child as setViews, but the header gets no state or country,
     * and the single placeholder row receives this fragment.
     */
    fun showPlaceholders() {
        if (!isAdded) return
        flipper.displayedChild = 0
        adapter.clear()

        val header =
            TopChartsHeaderItem()
        adapter.add(header)

        val unregisteredTopChartsItem =
            UnregisteredTopChartsItem(this)
        adapter.add(unregisteredTopChartsItem)

        adapter.notifyDataSetChanged()
    }

    /**
     * Marks the list as seen and refreshes the adapter, then starts the details activity. The
     * activity's fab is shared as EXTRA_FAB and, when given, the image view as EXTRA_IMAGE. The
     * fragment must be attached, since activity!! throws otherwise.
     */
    fun openTopList(list: TopList, image: View?) {
        DateFormats.markSeen(list.id.toInt())
        adapter.notifyDataSetChanged()

        val intent =
            Intent(activity, TopListsDetailsActivity::class.java)
        intent.putExtra("TopListId", list.id)
        intent.putExtra("from", "TopListsFragment")

        val set = mutableListOf<Pair<View, String>>()
        set.add(
            Pair(
                activity!!
                    .findViewById<View>(
                        R.id.fab
                    ), "EXTRA_FAB"
            )
        )
        image?.let {
            set.add(Pair(it, "EXTRA_IMAGE"))
        }
        val options =
            ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!, *set.toTypedArray())
        ContextCompat.startActivity(activity!!, intent, options.toBundle())
    }

    class TopListsScrollListener : AbsListView.OnScrollListener {
        var scrolledToEnd = false
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            if (!app.ui.AppUtils.isNetworkConnected()) {
                return
            }

            // The flag is cleared only when scrolling stops (state 0, idle) while the network is
            // connected. Without a connection it stays set.
            if (scrolledToEnd && scrollState == 0) {
                scrolledToEnd = false
            }
        }

        override fun onScroll(
            view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
            totalItemCount: Int
        ) {

            // True once the last item is on screen. For example, first item 10 with 5 visible out
            // of 15 gives 10 + 5 >= 15. An empty list also sets the flag, since 0 + 0 >= 0.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                scrolledToEnd = true
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
