/*
 * Works out which user's profile to show and then hosts ProfileFragment2 for that user, or sends a
 * deep link on to another screen. onCreate checks the link path in a fixed order: purchase orders,
 * edit, review, activity, then a plain user path. A match opens the target screen and closes this
 * one, except a plain user path with no section. Otherwise the user comes from the "arg_user_id"
 * extra, the EXTRA_USER extra or the SEO name taken from the path. The fragment, openUserSection
 * and the options menu all read the shared userId and userSeoName fields, so onCreate must set
 * them first.
 */
package com.soltator.profile

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.ViewModelProvider
import retrofit2.Call
import app.viewmodel.callbacks.UnblockUserCallback
import app.viewmodel.callbacks.UserReviewCallback
import com.soltator.CoreApplication
import com.soltator.activities.BaseFragmentActivity
import com.soltator.activities.CommentFeedActivity
import com.soltator.activities.MainActivity
import com.soltator.activities.MyWinesActivity
import com.soltator.activities.OOTB
import com.soltator.activities.RankActivity
import com.soltator.activities.RatedWinesActivity
import com.soltator.activities.SiSuActivity
import com.soltator.activities.WishListedWinesActivity
import com.soltator.databasemanager.othermodels.UGCReportObjectType
import com.soltator.databasemanager.vivinomodels.Review
import com.soltator.databasemanager.vivinomodels.ReviewDao
import com.soltator.databasemanager.vivinomodels.User
import com.soltator.databasemanager.vivinomodels.UserDao
import com.soltator.databasemanager.vivinomodels.UserRelationship
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao
import com.soltator.dialogfragments.BlockUserDialogFragment
import com.soltator.fragments.ProfileFragment
import com.soltator.fragments.ProfileFragment2
import com.soltator.elbevik.activities.OrderHistoryActivity
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour
import com.soltator.restmanager.vivinomodels.UserBackend
import com.soltator.settings.SettingsActivity
import com.soltator.viewModels.UserProfileViewModel
import soltator.database.DatabaseHelper
import app.ui2.AppConfigManager
import app.ui2.ViewModelHelper
import org.json.JSONObject
import profile.BlockUserListener
import profile.ProfileErrorHandler
import profile.UserProfileLoadCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.regex.Pattern
import soltator.web.app.R

class UserProfileActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Zero stands for "no id given"; onCreate tests userId against it before falling back to
         * EXTRA_USER and then to the SEO name.
         */
        const val DEFAULT_ID = 0
        /** A User (or UserBackend) whose profile opens; "arg_user_id" wins when both are given. */
        const val EXTRA_USER = "arg_user"

        /** The profile screen, to be given the user by "arg_user_id" or EXTRA_USER. */
        @JvmStatic
        fun getIntent(context: android.content.Context): Intent = Intent(context, UserProfileActivity::class.java)
    }

    /**
     * Zero until resolved; the menu handlers send this value as the profile's id, so it must be
     * set before the menu is used.
     */
    @JvmField
    var userId = 0L
    @JvmField
    var profileFragment: ProfileFragment? = null
    @JvmField
    var actionBar: ActionBar? = null
    /**
     * Set only when the link names a user by a non-numeric name, or from a cached user found
     * before opening a section.
     */
    @JvmField
    var userSeoName: String? = null

    /** The profile's user name as the fragment reads it: the SEO name the screen was opened with. */
    val username: String?
        get() = userSeoName
    lateinit var viewModel: UserProfileViewModel

    /**
     * Used when an activity link's number does not fit in a Long; the flags clear the task, so
     * Main becomes the only screen left and opens with "show_tab" 1.
     */
    fun navigateToMain() {
        val main = Intent(this, MainActivity::class.java)
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        main.putExtra("show_tab", 1)
        startActivity(main)
        supportFinishAfterTransition()
    }

    /**
     * userId and userSeoName must already be set because both go into the extras. "latest" and
     * "top" open RatedWinesActivity with the tab in "TAB", and any name not listed, such as
     * "wines", falls to MyWinesActivity.
     */
    fun openUserSection(tab: String) {
        val intent: Intent
        when (tab) {
            "latest", "top" -> {
                intent = Intent(this, RatedWinesActivity::class.java)
                intent.putExtra("TAB", tab)
            }
            "wishlist" -> intent = Intent(this, WishListedWinesActivity::class.java)
            "rankings" -> intent = Intent(this, RankActivity::class.java)
            else -> intent = Intent(this, MyWinesActivity::class.java)
        }
        intent.putExtra("arg_user_id", userId)
        intent.putExtra("arg_user_seo", userSeoName)
        startActivity(intent)
        supportFinishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewModelHelper.getInstance()
        viewModel = ViewModelProvider(this).get(UserProfileViewModel::class.java)

        val uri = intent.data
        if (uri != null) {
            // Any path ending in purchase_orders goes to order history, whatever user segment it
            // has.
            if (uri.path!!.endsWith("purchase_orders")) {
                supportFinishAfterTransition()
                startActivity(Intent(this, OrderHistoryActivity::class.java))
                return
            } else if (Pattern.compile("\\/users\\/(.*)\\/edit").matcher(uri.path!!).matches()) {
                if (CoreApplication.getCurrentUserId() > 0L) {
                    startActivity(Intent(this, SettingsActivity::class.java))
                } else {
                    val cls: Class<*> =
                        if ("no_unverified_users" == AppConfigManager.getInstance().getString("new_app_sisu") || "with_unverified_users" == AppConfigManager.getInstance().getString("new_app_sisu")) {
                            SiSuActivity::class.java
                        } else {
                            com.soltator.activities.ProductShowcaseActivity::class.java
                        }

                    val ootbIntent = Intent(this, cls)
                    startActivity(ootbIntent)
                }
                supportFinishAfterTransition()
                return
            }
            // The regex ensures group 2 is digits only, but toLong still throws when the number is
            // too large for a Long; a 20-digit id, for example, just closes this screen.
            var matcher = Pattern.compile("\\/users\\/(.*)\\/reviews\\/(\\d+)").matcher(uri.path!!)
            if (matcher.matches()) {
                val reviewId: Long = try {
                    matcher.group(2).toLong()
                } catch (e: NumberFormatException) {
                    supportFinishAfterTransition()
                    return
                }

                // A locally cached review opens its feed at once, with no network call.
                var review = DatabaseHelper.getReviewDao().queryBuilder().where(
                    ReviewDao.Properties.Id.eq(reviewId)
                ).limit(1).unique() as Review?
                if (review != null) {
                    val feedIntent = Intent(this, CommentFeedActivity::class.java)
                    feedIntent.putExtra("activity_id", review.activityId)
                    startActivity(feedIntent)
                    supportFinishAfterTransition()
                    return
                }

                // Used only when the review is not cached locally. The observer is registered
                // before the request is queued. The feed opens on the fetched review's activity;
                // this screen closes either way.
                viewModel.userReview
                    .observe(this
                    ) { response: retrofit2.Response<com.soltator.restmanager.vivinomodels.ReviewBackend>? ->
                        val activityId = response?.body()?.activityId
                        if (activityId != null) {
                            startActivity(Intent(this, CommentFeedActivity::class.java).putExtra("activity_id", activityId))
                        }
                        supportFinishAfterTransition()
                    }
                // UserReviewCallback gets the view model, and the observer registered above reacts
                // to the result.
                viewModel.api.getReview(reviewId).enqueue(UserReviewCallback(viewModel))
                return
            } else {
                // Same overflow case as reviews, but here the user is sent to the main screen
                // rather than left where they were.
                matcher = Pattern.compile("\\/users\\/(.*)\\/activities\\/(\\d+)").matcher(uri.path!!)
                if (matcher.matches()) {
                    val activityId: Long = try {
                        matcher.group(2).toLong()
                    } catch (e: NumberFormatException) {
                        navigateToMain()
                        return
                    }

                    val commentIntent = Intent(this, CommentFeedActivity::class.java)
                    commentIntent.putExtra("activity_id", activityId)
                    startActivity(commentIntent)
                    supportFinishAfterTransition()
                    return
                } else {
                    // This matches any path under /users/. Only when a section tab is found does
                    // it return early; otherwise control falls through to the normal profile setup
                    // below.
                    matcher = Pattern.compile("\\/users\\/(.*)").matcher(uri.path!!)
                    if (matcher.matches()) {
                        var seoName: String? = ""
                        var tab: String? = null
                        try {
                            seoName = matcher.group(1)
                            // A tab suffix is split off only when the matched text names a
                            // section: "jane-doe/wishlist" gives seoName "jane-doe" and tab
                            // "wishlist". The check is a substring test, so a name containing
                            // "top" with no second segment is kept whole and tab stays null.
                            if (seoName!!.contains("latest") || seoName.contains("top") || seoName.contains("wishlist") || seoName.contains(
                                    "wines"
                                ) || seoName.contains("rankings")
                            ) {
                                // Dropping trailing empty parts stops a trailing slash from giving
                                // an empty tab: "jane/wishlist/" splits to ["jane", "wishlist"].
                                // getOrNull leaves tab null when there is no second segment.
                                val items = seoName.split("/").dropLastWhile { it.isEmpty() }
                                seoName = items[0]
                                tab = items.getOrNull(1)
                            }

                            try {
                                // A numeric name is taken as an id: "42/top" gives userId 42 and
                                // tab "top". The extra is written because the setup below reads
                                // userId back from "arg_user_id"; without it userId would reset to
                                // zero and the screen would close.
                                userId = seoName.toLong()
                                intent.putExtra("arg_user_id", userId)
                            } catch (nfe: NumberFormatException) {
                                userSeoName = seoName
                            }
                        } catch (ignored: Exception) {
                        }

                        // With no tab, the link just shows the profile itself, so the code carries
                        // on to the extras handling.
                        if (tab != null) {
                            var user: User?
                            val call: Call<UserBackend>
                            // A user named by SEO name is looked up by that name, otherwise by id,
                            // and the backend request is built the same way. A cached user opens
                            // the section at once; a missing one is fetched, and
                            // UserProfileLoadCallback is given this activity and the tab.
                            if (!TextUtils.isEmpty(userSeoName)) {
                                user = DatabaseHelper.getUserDao().queryBuilder()
                                    .where(UserDao.Properties.Seo_name.eq(userSeoName)).limit(1)
                                    .unique()
                                call = network2.ApiClient.getApi().getUserInfo(userSeoName, true, true)
                            } else {
                                user = DatabaseHelper.getUserDao().load(userId)
                                call = network2.ApiClient.getApi().getUserInfo(userId, true, true)
                            }
                            if (user == null) {
                                call.enqueue(UserProfileLoadCallback(this, tab))
                            } else {
                                userId = user.id
                                userSeoName = user.seo_name
                                openUserSection(tab)
                            }
                            return
                        }
                    }
                }
            }
        }

        // For a link with a non-numeric name this extra is absent, so userId becomes zero and the
        // SEO-name branch below takes over.
        userId = intent.getLongExtra("arg_user_id", DEFAULT_ID.toLong())
        if (userId == DEFAULT_ID.toLong()) {
            // A value that is not a User leaves userId at zero.
            val user = intent.getSerializableExtra(EXTRA_USER) as? User
            user?.id?.let { userId = it }
        }
        val isCameFromPrivateUserMessage =
            intent.getBooleanExtra("ARG_USER_PRIVATE", false)


        setContentView(layoutInflater.inflate(R.layout.new_user_profile, null, false) as androidx.fragment.app.FragmentContainerView)

        actionBar = supportActionBar

        actionBar?.also {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }

        when {
            // An id wins over an SEO name. With neither, there is no profile to show, so the
            // screen closes before any fragment is added.
            userId != 0L -> {
                FirebaseCrashlytics.getInstance().setCustomKey("mOwnerId", userId)
            }
            !TextUtils.isEmpty(userSeoName) -> {
                FirebaseCrashlytics.getInstance().setCustomKey("userSeo", userSeoName!!)
                // The cached user fills in the id when one exists; otherwise the fragment gets
                // only the SEO name, with an id of zero.
                val user = DatabaseHelper.getUserDao().queryBuilder()
                    .where(UserDao.Properties.Seo_name.eq(userSeoName))
                    .limit(1).unique()
                if (user != null)
                    userId = user.id
            }
            else -> {
                supportFinishAfterTransition()
                return
            }
        }

        // Created only after userId, userSeoName and the private-message flag are final, since
        // they go into the fragment as arguments.
        profileFragment = ProfileFragment2.newInstance(userId, userSeoName, isCameFromPrivateUserMessage)

        // put the profile fragment into the container
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container_view, profileFragment!!, null)
        transaction.commit()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Report and block actions appear only on another user's profile. Reporting also needs the
        // "ugc_reporting" config value to equal exactly 1.
        if (userId != CoreApplication.getCurrentUserId()) {
            if (AppConfigManager.getInstance()
                    .getLong("ugc_reporting") == 1L
            ) {
                menuInflater.inflate(R.menu.report_menu, menu)
            }
            menuInflater.inflate(R.menu.block_user_menu, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_menu_report -> {
                // The report screen gets the object type USER and the profile's userId as the
                // object id.
                val intent =
                    Intent(this, UGCReportTypeWithBottomSheetBehaviour::class.java).putExtra(
                        "UGC_REPORT_OBJECT_TYPE",
                        UGCReportObjectType.USER
                    )
                        .putExtra("UGC_REPORT_OBJECT_ID", userId)
                startActivity(intent)
            }

            R.id.action_menu_block_user -> {
                val currentUserId = CoreApplication.getCurrentUserId()
                // The user is read from the local database; without a cached user nothing is shown.
                val user = DatabaseHelper.getUserDao().load(userId)
                    ?: return super.onOptionsItemSelected(item)
                // The root view goes to BlockUserListener so it can undo the blur that
                // onDialogShown applies to this same view.
                val rootView = findViewById<View>(android.R.id.content).rootView as ViewGroup
                val fragment = BlockUserDialogFragment.newInstance(
                    user.alias
                )
                fragment.callback = BlockUserListener(this, currentUserId, user, rootView)
                fragment.show(supportFragmentManager, "BlockUserDialogFragment")
                onDialogShown()
            }

            R.id.action_menu_unblock_user -> {
                val currentUserId = CoreApplication.getCurrentUserId()
                // Sends the current user's id and this profile's id to the backend;
                // UnblockUserCallback gets the view model, the blocked id and an error handler.
                val blockedUserId = userId
                viewModel.unfollowResult
                    .observe(this) { _: retrofit2.Response<Void>? -> }
                val model = viewModel
                model.api.unblockUser(
                    currentUserId,
                    blockedUserId
                ).enqueue(UnblockUserCallback(model, blockedUserId, ProfileErrorHandler()))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun onResponse(json: JSONObject?, success: Boolean) {
    }

    /**
     * Blurs the screen behind a dialog shown over it; BlockUserListener clears the blur when the
     * dialog goes.
     */
    fun onDialogShown() {
        val rootView = findViewById<View>(android.R.id.content).rootView as ViewGroup
        // On API 31 and up the blur is applied at once as a RenderEffect. Older releases post a
        // DeferredAction to the root view, which runs later on the UI thread.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            rootView.setRenderEffect(app.ui.ImageEffects.createBlurEffect(android.graphics.Shader.TileMode.CLAMP))
        } else {
            rootView.post(app.dispatch5.DeferredAction(27, this, rootView))
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.also {

            try {
                // The relationship row is keyed by the other user's id. With no row, blockedByMe
                // is false, so Block shows and Unblock stays hidden.
                val relation = viewModel.daoSession.getUserRelationshipDao().queryBuilder()
                    .where(UserRelationshipDao.Properties.Id.eq(userId))
                    .limit(1).unique() as UserRelationship?

                val blockedByMe = relation?.is_blocked_by_me ?: false

                // Block and Unblock are never both visible. If the lookup or findItem throws, the
                // exception is swallowed and the items keep their visibility from the menu
                // resource.
                menu.findItem(R.id.action_menu_block_user).setVisible(userId != CoreApplication.getCurrentUserId() && !blockedByMe)
                menu.findItem(R.id.action_menu_unblock_user).setVisible(userId != CoreApplication.getCurrentUserId() && blockedByMe)
            } catch (e: Exception) {
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }


}
