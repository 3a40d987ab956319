/*
 * Routes an incoming launch to one destination screen and then finishes itself. When the intent
 * carries a data URI, it rewrites the scheme to a hierarchical form and first tries to hand an
 * https copy of the link to one of this app's own activities. Failing that, it walks a long
 * ordered chain of string and query-parameter checks in which the first match starts a target and
 * returns. Without a URI, similar ids are read from the intent extras instead. The helper methods
 * check the local database or the network before opening vintages and top lists, and one lazily
 * created CustomTabsLauncher serves openWebUrl until onDestroy unbinds it.
 */
package com.soltator.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import network2.ApiClient
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import app.common.CustomTabsHost
import app.checkout4.ClubDiscountHelper
import com.google.gson.Gson
import com.soltator.CoreApplication
import com.soltator.checkout.activities.OrderSummaryIntermediateActivity
import com.soltator.checkout.activities.IxdaTixIntermediateActivity
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.jsonModels.AcquisitionSource
import com.soltator.elbevik.activities.FetchVintageInfoActivity
import com.soltator.elbevik.activities.GrapePageDetailActivity
import com.soltator.elbevik.activities.OrderHistoryActivity
import com.soltator.elbevik.activities.ReferralCodeActivity
import com.soltator.elbevik.activities.RegionPageDetailActivity
import com.soltator.elbevik.activities.ShoppingCartActivity
import com.soltator.elbevik.activities.StylePageDetailActivity
import com.soltator.elbevik.activities.UserPreferenceActivity
import com.soltator.elbevik.activities.IxdaTixMainActivity
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity
import com.soltator.receivers.InstallReferrerBroadcastReceiver
import com.soltator.restmanager.vivinomodels.TopListBackend
import com.soltator.settings.SettingsActivity
import com.soltator.wine_adventure.activities.WineAdventureActivity
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import soltator.database.DatabaseHelper
import executors.TaskExecutor
import json.GsonProvider
import app.ui2.CustomTabsLauncher
import app.ui2.SearchSource
import app.ui2.TopListStore
import app.ui2.UriUtils
import app.ui2.VintageLauncher
import app.ui.helpers.WineNavigator
import app.scan.ScanType
import app.fragments.SearchBandType
import app.dispatch4.TransitionOptions
import app.ui.RedirectNavigationTask

/**
 * This activity forwards the user to the right destination.
 * If there is no deep link, the intent extras (user_id, vintage_id, ...) decide the destination.
 * The deep link query is also passed to the install referrer receiver.
 */
class RedirectActivity : BaseActivity(), CustomTabsHost {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * CustomTabs launcher used to open web urls; created lazily by getCustomTabsLauncher().
     */
    @JvmField
    var browserLauncher: CustomTabsLauncher? = null

    /**
     * Set only in the extras branch from the "From notifications" boolean, so URI launches keep it
     * false. Every vintage screen opened here reads it to pick SearchSource.NOTIFICATION_CENTER
     * instead of SearchSource.DEEP_LINK.
     */
    @JvmField
    var fromNotifications = false

    /**
     * Both branches below depend on check order: the first rule that matches starts its screen and
     * usually returns, so a new rule placed above an existing one takes precedence over it for
     * links that match both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Marks the shared application state as not ready before any routing happens; nothing in
        // this activity sets it back.
        CoreApplication.appState.isReady = false
        // Used only to store the REDIRECT_TYPE and REDIRECT_VAL pair for stream, activity and
        // location redirects before MainActivity is started.
        val prefs = getSharedPreferences("wine_list", Context.MODE_PRIVATE)

        // Declared var because it can be replaced twice: once by the scheme rewrite below and once
        // when a top_lists parameter is appended.
        var uri = intent.data
        if (uri != null) {
            // Attaches the raw incoming link to crash reports, so a failure anywhere in the
            // routing below can be tied to the exact URI.
            FirebaseCrashlytics.getInstance().setCustomKey("uri", uri.toString())
            InstallReferrerBroadcastReceiver.storeReferrer(uri.query)


            if (uri.toString().contains("soltator:?")) {
                uri = Uri.parse(uri.toString().replace("soltator:?", "soltator://?"))
                uri.toString()
            }

            uri.toString()
            uri.path
            uri.schemeSpecificPart
            uri.host
            uri.path
            uri.scheme
            uri.encodedPath

            // Repeats the referrer call with the query of the possibly rewritten URI.
            InstallReferrerBroadcastReceiver.storeReferrer(uri.query)

            val mAppUri = Uri.parse(uri
                                             .toString()
                                             .replace("soltator://", "https://"))
            // check if we can open via the app
            val myIntent = Intent()
            // Restricting the package limits queryIntentActivities to handlers inside this app, so
            // any match found is an in-app screen and never a browser.
            myIntent.setPackage(packageName)
            myIntent.data = mAppUri

            val resolveInfos = packageManager.queryIntentActivities(myIntent, 0)
            // Exactly one in-app handler means the web form is claimed directly, so it is started
            // and routing ends. The top lists root is the exception: it gets an empty top_lists
            // parameter instead, giving the query "top_lists=", which then flows through the path
            // handling below. Zero or several handlers fall to the other checks.
            if (resolveInfos.size == 1) {
                if (("https://www.wine.example/toplists/") != mAppUri.toString()) {
                    startActivity(myIntent)
                    finish()
                    return
                } else uri = uri.buildUpon()
                    .appendQueryParameter("top_lists", "")
                    .build()
            } else if (uri.toString().contains("users") && uri.toString().contains("reviews")) {
                // myIntent still carries the https form as its data; only its target is replaced,
                // so the comment feed receives the rewritten link.
                myIntent.setClass(this, CommentFeedActivity::class.java)
                startActivity(myIntent)
                finish()
                return
            } else if ("soltator" == uri.scheme && uri.getQueryParameter("adventure_id") != null) {
                // The adventure id and intro flag are copied from the query into a new https
                // adventures link used as the data for the intermediate screen.
                myIntent.setClass(this, WineAdventureIntermediateActivity::class.java)
                myIntent.data =
                    Uri.parse("https://wine.example/adventures/${uri.getQueryParameter("adventure_id")}?intro=${uri.getQueryParameter("intro")}")
                startActivity(myIntent)
                finish()
                return
            }

            if (uri.toString().startsWith("soltator://?article_id=") ||
                    uri.toString().startsWith("http://?article_id=") ||
                    uri.toString().startsWith("https://?article_id=")) {
                openEditorialArticle(uri.getQueryParameter("article_id"),
                                     uri.getQueryParameter("market"),
                                     uri.getQueryParameter("language"))
                return
            } else if ("soltator" == uri.scheme && "explore" == uri.host) {
                // The raw query string is passed through unchanged and becomes the parameter part
                // of the explore API request built by openExplore.
                openExplore(uri.query)
                return
            } else if (uri.toString().startsWith("soltator://?adventures=")) {
                openWineAdventure(uri)
                return
            }

            // check if it exclusive vintage deep link
            if (uri.getQueryParameter("merchant_id") != null) {
                // go to explore page of a merchant
                try {
                    val value: Long = java.lang.Long.parseLong(uri.getQueryParameter("merchant_id"))

                    if (uri.getQueryParameter("vintage_id") != null) {
                        val vintage: Long = java.lang.Long.parseLong(uri.getQueryParameter("vintage_id"))

                        val sku: String? = uri.getQueryParameter("sku")
                        // price_id and pid are optional and stay null when absent, so openVintage
                        // adds their extras only when they were given.
                        val priceIdStr = uri.getQueryParameter("price_id")
                        val pidStr = uri.getQueryParameter("pid")
                        var priceId: Long? = null
                        var pid: Long? = null
                        if (priceIdStr != null) {
                            priceId = java.lang.Long.parseLong(priceIdStr)
                        }
                        if (pidStr != null) {
                            pid = java.lang.Long.parseLong(pidStr)
                        }

                        openVintage(vintage, value, sku, priceId, pid)
                    } else {
                        // With a merchant but no vintage, the merchant's explore results open with
                        // merchant_id passed as a long.
                        val intent = Intent(this,
                                            ExploreResultsActivity::class.java)
                        intent.putExtra("merchant_id", value)
                        startActivity(intent)
                    }
                } catch (ignored: NumberFormatException) {
                }

                finish()
                return
            } else if (uri.getQueryParameter("top_shop_item") != null) {
                var band: SearchBandType? = null
                try {
                    // valueOf needs the exact, case-sensitive name of a SearchBandType constant;
                    // any other value throws, and the exception is swallowed so band stays null
                    // and only finish runs.
                    band = SearchBandType.valueOf(uri.getQueryParameter("top_shop_item"))
                } catch (e: Exception) {
                }

                if (band != null) {
                    val i = Intent(this@RedirectActivity, MainActivity::class.java)
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and
                    // delivers this intent to it instead of stacking a second copy.
                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    i.putExtra("show_tab", 1)
                    i.putExtra("top_shop_item", band)
                    startActivity(i)
                }
                finish()
                return
            } else if (uri.getQueryParameter("system_settings") != null) {
                // Only the presence of the parameter matters; its value is ignored and the system
                // Settings screen opens.
                val intent = Intent(Settings.ACTION_SETTINGS)
                startActivity(intent)
                finish()
                return
            } else if ("soltator" == uri.scheme && uri.getQueryParameter("settings") !=
                    null) {
                val intent: Intent
                // Logged-in users get SettingsActivity with getIntent().data, which is the link as
                // received and not the rewritten local uri. Guests are sent to SiSuActivity when
                // the new_app_sisu setting has either listed value, otherwise to
                // ProductShowcaseActivity.
                if (CoreApplication.getCurrentUserId() > 0) {
                    intent = Intent(this, SettingsActivity::class.java)
                    intent.data = getIntent().data
                } else if ("no_unverified_users" == settings.getString(
                                "new_app_sisu") || "with_unverified_users" == settings.getString(
                                "new_app_sisu")) {
                    intent = Intent(this, SiSuActivity::class.java)
                } else {
                    intent = Intent(this, ProductShowcaseActivity::class.java)
                }
                startActivity(intent)
                finish()
                return
            } else if ("soltator://order_history" == uri.toString()) {
                startActivity(Intent(this, OrderHistoryActivity::class.java))
                finish()
                return
            } else if ("soltator://?offer_subscribe" == uri.toString()) {
                startActivity(Intent(this, DealsSubscribeLandingActivity::class.java))
                finish()
                return
            } else if ("soltator://www.wine.example/market" == uri.toString()) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("show_tab", 1)
                startActivity(intent)
                finish()
                return
            } else if (uri.toString().contains("premium_landing_page")) {
                val intent = Intent(this, MainActivity::class.java)
                intent.data = uri
                startActivity(intent)
                finish()
                return
            } else if (uri.toString().contains("sisu_create_password")) {
                val intent = Intent(this, MainActivity::class.java)
                intent.data = uri
                startActivity(intent)
                finish()
                return
            } else if ("soltator://notifications" == uri.toString()) {
                startActivity(Intent(this, NotificationsActivity::class.java))
                finish()
                return
            } else if ("soltator://taste_profile" == uri.toString()) {
                startActivity(Intent(this, UserPreferenceActivity::class.java))
                finish()
                return
            } else if ("soltator://?my_wines_cellar" == uri.toString()) {
                startActivity(Intent(this, CellarListActivity::class.java))
                finish()
                return
                // handle the ixdatix deeplinks
            } else if (uri
                               .toString()
                               .contains("://wine_club")) {
                val flow = uri.getQueryParameter("flow")
                val clubStr = uri.getQueryParameter("club_id")
                val page = uri.getQueryParameter("page")
                val acquisitionSource = uri.getQueryParameter("acquisition_source")
                try {
                    // Stored on the shared ClubDiscountHelper before the club id is parsed, so it
                    // is updated even when parsing then fails and no wine club screen opens.
                    ClubDiscountHelper.acquisitionSource = AcquisitionSource.getEnum(
                            acquisitionSource)
                    val clubId = java.lang.Long.parseLong(clubStr)

                    var intent: Intent? = null
                    // page=prices is tested before flow, so a link with both page=prices and
                    // flow=signup opens the prices screen. For example,
                    // "club_id=7&flow=management" opens subscription management with wine_club_id
                    // 7.
                    if ("prices".equals(page, ignoreCase = true)) {
                        // go to wine club prices
                        intent = Intent(this, IxdaTixIntermediateActivity::class.java)
                    } else if ("signup".equals(flow, ignoreCase = true)) {
                        // go to wine club landing page
                        intent = Intent(this, IxdaTixMainActivity::class.java)
                    } else if ("management".equals(flow, ignoreCase = true)) {
                        intent = Intent(this, IxdaTixSubscriptionManagementActivity::class.java)
                    }

                    if (intent != null) {
                        intent.putExtra("wine_club_id", clubId)
                        startActivity(intent)
                        // supportFinishAfterTransition finishes after any running shared-element
                        // exit transition instead of cutting it off.
                        supportFinishAfterTransition()
                        return
                    }
                } catch (e: Exception) {
                }
            }

            if ("soltator://?referral" == uri.toString()) {
                // go to add referral code
                val intent = Intent(this, ReferralCodeActivity::class.java)
                startActivity(intent)
                supportFinishAfterTransition()
                return
            } else if ("soltator://?open_user_rank" == uri.toString()) {
                val intent = Intent(this, RankActivity::class.java)
                // The rank screen always shows the signed-in user's rank from CoreApplication; no
                // user id is read from the link.
                intent.putExtra("arg_user_id", CoreApplication.getCurrentUserId())
                startActivity(intent)
                supportFinishAfterTransition()
                return
            } else if (uri.toString().startsWith("soltator://scanner?mode=")) {
                val mode = uri.getQueryParameter("mode")
                var scanType: ScanType? = null
                if (mode != null) {
                    // Only three mode values map to a ScanType, for example mode=winelist gives
                    // WINE_LIST. Any other value leaves scanType null, so the camera never starts,
                    // though the activity still finishes.
                    when (mode) {
                        "label" -> scanType = ScanType.SINGLE
                        "winelist" -> scanType = ScanType.WINE_LIST
                        "quick_compare" -> scanType = ScanType.QUICK_COMPARE


                    }
                    if (scanType != null) {
                        val intent = Intent(this, CaptureCameraActivity::class.java)
                        // The scan mode is passed as the enum's string form, not as the enum
                        // itself.
                        intent.putExtra("scan_mode", scanType.toString())
                        startActivity(intent)
                    }
                }
                supportFinishAfterTransition()
                return
            }


            if (uri.getQueryParameter("cart_id") != null) {
                //Open CartDetails if extra exist with cart id
                val cartIdStr = uri.getQueryParameter("cart_id")
                var cartId: Long? = null
                try {
                    // parseLong(null) and non-numeric text both throw and are ignored, leaving
                    // cartId null.
                    cartId = java.lang.Long.parseLong(cartIdStr)
                } catch (_: Exception) {
                }

                val intent = Intent(this,
                                    ShoppingCartActivity::class.java)

                // A missing, non-numeric, zero or negative id still opens the cart screen, just
                // without a specific cart id.
                if (cartId != null && cartId > 0) {
                    intent.putExtra("ARG_SHOPPING_CART_ID", cartId)
                }

                startActivity(intent)
                return
            } else if (uri.getQueryParameter("soltator_checkout") !=
                    null) {
                // Open the order summary for the checkout cart id
                val cartIdStr = uri.getQueryParameter("soltator_checkout")
                try {
                    val intent = Intent(this, OrderSummaryIntermediateActivity::class.java)
                    // A non-numeric soltator_checkout value throws before startActivity, so the
                    // link falls through to the generic id handling below instead of opening a
                    // summary.
                    intent.putExtra("ARG_SHOPPING_CART_ID", java.lang.Long.parseLong(cartIdStr))
                    startActivity(intent)
                    return
                } catch (ignored: Exception) {
                }

            }

            // Zero means "not provided": an absent parameter also reaches parseLong as null and
            // throws NumberFormatException, which is ignored.
            var vintageId: Long = 0
            try {
                vintageId = java.lang.Long.parseLong(uri.getQueryParameter("vintage_id"))
            } catch (e: NumberFormatException) {
            }

            var userVintageId: Long = 0
            try {
                userVintageId = java.lang.Long.parseLong(uri.getQueryParameter("user_vintage_id"))
            } catch (e: NumberFormatException) {
            }

            val streamId = uri.getQueryParameter("stream_id")
            val wineryId = uri.getQueryParameter("winery_id")
            val userId = uri.getQueryParameter("user_id")
            val listId = uri.getQueryParameter("list_id")
            val locationId = uri.getQueryParameter("location_id")
            // Every slash is removed from a non-empty value, for example "gold/" becomes "gold";
            // below, the value is checked only for emptiness.
            val premiumGuideUpgrade = if (!TextUtils.isEmpty(uri.getQueryParameter("premium_guide_upgrade")))
                uri
                        .getQueryParameter("premium_guide_upgrade")!!
                        .replace("/", "")
            else
                uri.getQueryParameter("premium_guide_upgrade")

            val styleId = uri.getQueryParameter("style_id")
            val grapeId = uri.getQueryParameter("grape_id")
            val regionId = uri.getQueryParameter("region_id")
            val activityId = uri.getQueryParameter("activity_id")
            val url = uri.getQueryParameter("url")

            var path: String? = uri.query

            if (path != null && path.isNotEmpty() && '=' == path.get(path.length - 1)) {
                path = androidx.viewpager2.adapter.a_2.c(path, -1, 0)
            }

            // Precedence in this branch: stored user vintage, vintage, winery, top list, user,
            // style, grape, region, and only then the url or keyword handling.
            if (userVintageId != 0L) {
                // Looks up the user vintage in the local database by id; unique() gives null when
                // it is not stored locally, which triggers the fallback to vintage_id or a plain
                // finish.
                val userVintage = DatabaseHelper.getUserVintageDao()
                        .queryBuilder()
                        .where(UserVintageDao.Properties.Id.eq(userVintageId))
                        .limit(1)
                        .unique()
                if (userVintage != null) {
                    VintageLauncher(this).apply {
                        setUserVintage(userVintage)
                        screen = if (fromNotifications) SearchSource.NOTIFICATION_CENTER else SearchSource.DEEP_LINK
                        openVintageDetails()
                    }
                } else if (vintageId != 0L) {
                    openVintage(vintageId, null, null, null, null)
                } else {
                    finish()
                }
            } else if (vintageId != 0L) {
                openVintage(vintageId, null, null, null, null)
            } else if (wineryId != null) {
                // A non-numeric winery_id is ignored and the winery screen opens without its id
                // extra.
                val wineryIntent = Intent(this,
                                          WineryDetailsActivity::class.java)
                try {
                    wineryIntent
                            .putExtra("winery_id",
                                      java.lang.Long.parseLong(wineryId))
                } catch (ignored: Exception) {
                }

                startActivity(wineryIntent)
            } else if (listId != null) {
                openTopList(listId)
            } else if (userId != null) {
                try {
                    // A non-numeric user_id finishes the activity without opening any profile.
                    WineNavigator.openUserProfile(this, java.lang.Long.parseLong(userId))
                } catch (ignored: NumberFormatException) {
                    finish()
                }
            } else if (styleId != null) {
                openStylePage(styleId)
            } else if (grapeId != null) {
                openGrapePage(grapeId)
            } else if (regionId != null) {
                openRegionPage(regionId)
            } else if (TextUtils.isEmpty(streamId) && TextUtils.isEmpty(activityId) && TextUtils.isEmpty(
                            premiumGuideUpgrade) && TextUtils.isEmpty(locationId)) {
                if (url != null) {
                    openWebUrl(url)
                } else if (path != null) {
                    if ("winelist_showcase" == path) {
                        startActivity(Intent(this, AboutWineListScannerActivity::class.java))
                    } else if ("register" == path) {
                        // profile_modified defaults to true, so register sends users to
                        // MainActivity unless the flag is stored as false. Then the
                        // unverified_users_alert setting chooses the guest sign-up screen, flagged
                        // as anonymous, or RegisterActivity.
                        val intent = if (preferences.getBoolean("profile_modified", true)) {
                            Intent(this, MainActivity::class.java)
                        } else {
                            if ("on" == settings.getString(
                                            "unverified_users_alert")) {
                                val intent = Intent(this, GuestUserSiSuActivity::class.java)
                                intent.putExtra(
                                        "IS_ANONYMOUS_USER_SISU",
                                        true)
                                intent
                            } else {
                                Intent(this, RegisterActivity::class.java)
                            }
                        }
                        startActivity(intent)
                    } else {
                        // Each known keyword becomes a MainActivity extra; tab 1 serves both
                        // top_lists and market, tab 4 serves both profile spellings, and an
                        // unknown keyword opens MainActivity with no extra.
                        val i = Intent(this@RedirectActivity, MainActivity::class.java)
                        if ("top_lists" == path || "market" == path) {
                            i.putExtra("show_tab", 1)
                        } else if ("my_wines" == path) {
                            i.putExtra("show_my_wines", true)
                        } else if ("my-profile" == path || "profile" == path) {
                            i.putExtra("show_tab", 4)
                        } else if ("friends" == path) {
                            i.putExtra("show_friends", true)
                        } else if ("add_friends" == path) {
                            i.putExtra("show_add_friends", true)
                        } else if ("settings" == path) {
                            i.putExtra("show_settings", true)
                        } else if ("last_scanned_vintage" == path) {
                            i.putExtra("last_scanned_vintage", true)
                        } else if ("last_rated_wine" == path) {
                            i.putExtra("last_rated_wine", true)
                        } else if ("offer_subscription" == path) {
                            i.putExtra("offer_subscription", true)
                        }
                        startActivity(i)
                    }
                } else {
                    // A link with neither a url parameter nor any query just opens MainActivity.
                    startActivity(Intent(this, MainActivity::class.java))
                }
            } else {
                // Location is stored only when no stream or activity id is present, and a stream
                // id wins over an activity id. When only premium_guide_upgrade is set, nothing is
                // stored and MainActivity still starts.
                if (TextUtils.isEmpty(streamId) && TextUtils.isEmpty(activityId)) {
                    if (!TextUtils.isEmpty(locationId)) {
                        prefs.edit()
                                .putString("REDIRECT_TYPE",
                                           "REDIRECT_TYPE_DEEPLINKED_LOCATION")
                                .apply()
                        prefs.edit().putString("REDIRECT_VAL", locationId).apply()
                    }
                } else {
                    // This branch stores the type "deeplinked_stream", while the extras branch
                    // below stores "REDIRECT_TYPE_COMMENT_LIKE" for the same case.
                    prefs.edit()
                            .putString("REDIRECT_TYPE",
                                       "deeplinked_stream")
                            .apply()
                    if (!TextUtils.isEmpty(streamId)) {
                        prefs.edit().putString("REDIRECT_VAL", streamId).apply()
                    } else {
                        prefs.edit().putString("REDIRECT_VAL", activityId).apply()
                    }
                }
                val i = Intent(this@RedirectActivity, MainActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(i)
            }
        } else {
            // Handles launches with no data URI, such as notification taps; with no extras at all
            // the activity just finishes.
            val intent = intent
            val bundle = intent.extras
            if (bundle == null) {
                supportFinishAfterTransition()
                return
            }
            val streamId = bundle.getString("stream_id")
            val activityId = bundle.getString("activity_id")
            fromNotifications = bundle.getBoolean("From notifications")
            val userId: Long
            // Ids may arrive as String or as Long, so the stored type is checked first. A missing
            // key yields 0 from getLong, but a String value must be numeric because this parseLong
            // has no try around it.
            if (bundle.get("user_id") is String) {
                userId = java.lang.Long.parseLong(bundle.getString("user_id"))
            } else {
                userId = bundle.getLong("user_id")
            }

            val vintageId: Long
            // This branch reads the upper-case VINTAGE_ID key, unlike the lower-case vintage_id
            // parameter used for links.
            if (bundle.get("VINTAGE_ID") is String) {
                vintageId = java.lang.Long.parseLong(bundle.getString("VINTAGE_ID"))
            } else {
                vintageId = bundle.getLong("VINTAGE_ID", 0)
            }

            val userVintageId: Long
            if (bundle.get("user_vintage_id") is String) {
                userVintageId =
                        java.lang.Long.parseLong(bundle.getString("user_vintage_id"))
            } else {
                userVintageId = bundle.getLong("user_vintage_id", 0)
            }

            val premiumGuideUpgrade = bundle.getString("premium_guide_upgrade")
            val listId = bundle.getString("list_id")
            val locationId = bundle.getString("location_id")
            val wineryId = bundle.getString("winery_id")
            val styleId = bundle.getString("style_id")
            val grapeId = bundle.getString("grape_id")
            val regionId = bundle.getString("region_id")
            // Zero defaults mean "absent" for the cart and club ids in the checks below.
            val cartId = bundle.getLong("cart_id", 0)
            val clubId = bundle.getLong("club_id", 0)
            val articleId = bundle.getString("article_id", null)
            val market = bundle.getString("market", null)
            val language = bundle.getString("language", null)
            // An empty-string default keeps a missing explore_query from passing the isEmpty check
            // below.
            val exploreQuery = bundle.getString("explore_query", "")
            val notificationId = bundle.getLong("notification_id", -1)

            // Precedence in this branch: user vintage, vintage, winery, top list, article,
            // explore, club, user, style, grape, region and cart; each match returns.
            if (userVintageId != 0L) {
                val userVintage = DatabaseHelper.getUserVintageDao()
                        .queryBuilder()
                        .where(UserVintageDao.Properties.Id.eq(userVintageId))
                        .limit(1)
                        .unique()
                if (userVintage != null) {
                    // The VintageLauncher opens the locally stored user vintage and returns,
                    // skipping every other extra.
                    VintageLauncher(this).apply {
                        setUserVintage(userVintage)
                        screen = if (fromNotifications) SearchSource.NOTIFICATION_CENTER else SearchSource.DEEP_LINK
                        openVintageDetails()
                    }
                    return
                }
                if (vintageId != 0L) {
                    openVintage(vintageId, null, null, null, null)
                    return
                }
                // no stored user vintage and no vintage id: fall through to the stream / url handling
            } else if (vintageId != 0L) {
                openVintage(vintageId, null, null, null, null)
                return
            } else if (wineryId != null) {
                val wineryIntent = Intent(this,
                        WineryDetailsActivity::class.java)
                try {
                    wineryIntent
                            .putExtra("winery_id",
                                    java.lang.Long.parseLong(wineryId))
                } catch (ignored: Exception) {
                }

                startActivity(wineryIntent)
                return
            } else if (listId != null) {
                openTopList(listId)
                return
            } else if (!TextUtils.isEmpty(articleId)) {
                openEditorialArticle(articleId, market, language)
                return
            } else if (!TextUtils.isEmpty(exploreQuery)) {
                openExplore(exploreQuery)
                return
            } else if (clubId != 0L) {
                // A club id in the extras always opens subscription management; the signup and
                // prices screens are reachable only through wine_club links.
                val intent = Intent(this, IxdaTixSubscriptionManagementActivity::class.java)
                intent.putExtra("wine_club_id", clubId)
                startActivity(intent)
                return
            } else if (userId > 0) {
                WineNavigator.openUserProfile(this, userId)
                return
            } else if (styleId != null) {
                openStylePage(styleId)
                return
            } else if (grapeId != null) {
                openGrapePage(grapeId)
                return
            } else if (regionId != null) {
                openRegionPage(regionId)
                return
            } else if (cartId != 0L) {
                // cartId is already non-zero here, so the positive check only filters negative
                // ids, which open the cart without a specific id.
                val newCartId: Long? = cartId
                val intent = Intent(this,
                                    ShoppingCartActivity::class.java)

                if (newCartId != null && newCartId > 0) {
                    intent.putExtra("ARG_SHOPPING_CART_ID", newCartId)
                }

                startActivity(intent)
                return
            }

            // Mirrors the keyword routing of the link branch, but each keyword is a separate
            // string extra that only needs to be non-empty.
            if (TextUtils.isEmpty(streamId) && TextUtils.isEmpty(activityId) && TextUtils.isEmpty(premiumGuideUpgrade) && TextUtils.isEmpty(
                            locationId)) {
                val url = intent.getStringExtra("url")
                if (!TextUtils.isEmpty(url)) {
                    openWebUrl(url)
                } else {
                    val path = intent.getStringExtra("winelist_showcase")
                    val myprofile = intent.getStringExtra("my-profile")
                    val profile = intent.getStringExtra("profile")

                    val myWines = intent.getStringExtra("my_wines")
                    intent.getStringExtra("nearby")
                    val listBy = intent.getStringExtra("top_lists")
                    val register = intent.getStringExtra("register")
                    val friends = intent.getStringExtra("friends")
                    val addFriends = intent.getStringExtra("add_friends")

                    val settingsExtra = intent.getStringExtra("settings")
                    val lastScannedVintage = intent.getStringExtra("last_scanned_vintage")
                    val lastRatedWine = intent.getStringExtra("last_rated_wine")
                    val offerSubscription = intent.getStringExtra("offer_subscription")

                    // Keys are tested in a fixed order and only the first non-empty one applies.
                    // register counts only when profile_modified is stored as false; it then
                    // replaces the MainActivity intent entirely, otherwise the later keys are
                    // still checked.
                    var i = Intent(this@RedirectActivity, MainActivity::class.java)
                    if (!TextUtils.isEmpty(path)) {
                        i.putExtra("winelist_showcase", true)
                    } else if (!TextUtils.isEmpty(myWines)) {
                        i.putExtra("show_my_wines", true)
                    } else if (!TextUtils.isEmpty(myprofile) || !TextUtils.isEmpty(profile)) {
                        i.putExtra("show_tab", 4)
                    } else if (!TextUtils.isEmpty(listBy)) {
                        i.putExtra("show_tab", 1)
                    } else if (!TextUtils.isEmpty(register) && !preferences.getBoolean("profile_modified", true)) {
                        i = if ("on" == settings.getString(
                                        "unverified_users_alert")) {
                            val intent = Intent(this, GuestUserSiSuActivity::class.java)
                            intent.putExtra(
                                    "IS_ANONYMOUS_USER_SISU",
                                    true)
                            intent
                        } else {
                            Intent(this, RegisterActivity::class.java)
                        }
                    } else if (!TextUtils.isEmpty(friends)) {
                        i.putExtra("show_friends", true)
                    } else if (!TextUtils.isEmpty(addFriends)) {
                        i.putExtra("show_add_friends", true)
                    } else if (!TextUtils.isEmpty(settingsExtra)) {
                        i.putExtra("show_settings", true)
                    } else if (!TextUtils.isEmpty(lastScannedVintage)) {
                        i.putExtra("last_scanned_vintage", true)
                    } else if (!TextUtils.isEmpty(lastRatedWine)) {
                        i.putExtra("last_rated_wine", true)
                    } else if (!TextUtils.isEmpty(offerSubscription)) {
                        i.putExtra("offer_subscription", true)
                    }

                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                }

            } else {
                // Same storage rules as in the link branch, but a stream or activity id is stored
                // with the type REDIRECT_TYPE_COMMENT_LIKE.
                if (TextUtils.isEmpty(streamId) && TextUtils.isEmpty(activityId)) {
                    if (!TextUtils.isEmpty(locationId)) {
                        prefs.edit()
                                .putString("REDIRECT_TYPE",
                                           "REDIRECT_TYPE_DEEPLINKED_LOCATION")
                                .apply()
                        prefs.edit().putString("REDIRECT_VAL", locationId).apply()
                    }
                } else {
                    prefs.edit()
                            .putString("REDIRECT_TYPE",
                                    "REDIRECT_TYPE_COMMENT_LIKE")
                            .apply()
                    if (!TextUtils.isEmpty(streamId)) {
                        prefs.edit().putString("REDIRECT_VAL", streamId).apply()
                    } else {
                        prefs.edit().putString("REDIRECT_VAL", activityId).apply()
                    }
                }
                val i = Intent(this@RedirectActivity, MainActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(i)
            }
        }
    }

    /**
     * Builds the https article link, adding the market and language segments only when both are
     * non-empty. An empty article id opens nothing and leaves the activity running.
     */
    fun openEditorialArticle(articleId: String?, market: String?, language: String?) {
        if (!TextUtils.isEmpty(articleId)) {
            val i = Intent(this@RedirectActivity, EditorialArticleActivity::class.java)
            if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(language)) {
                i.data =
                        Uri.parse("https://wine.example/" + market + "/" + language + "/articles/" + articleId)
            } else {
                i.data = Uri.parse("https://wine.example/articles/" + articleId)
            }
            startActivity(i)
            finish()
        }
    }

    /**
     * Appends the given query and, when ApiClient has a state, "&state=" plus that state to the
     * explore API URL, then hands the result to ExploreResultsActivity as its data. For example,
     * query "min_rating=4" with state "CA" ends in "_explore?min_rating=4&state=CA".
     */
    fun openExplore(exploreQuery: String?) {
        val state = ApiClient.getState()
        val stateQuery = if (state != null) "&state=$state" else ""
        val strUrl = StringBuilder("https://api.wine.example/v/9.0.0/vintages/_explore?")
        val gson: Gson = GsonProvider.gson

        val exploreQueryResults =
                Intent(this@RedirectActivity, ExploreResultsActivity::class.java)
        exploreQueryResults.data = Uri.parse(
                strUrl.append(exploreQuery).append(stateQuery).toString())
        startActivity(exploreQueryResults)
        finish()
    }

    /**
     * Opens the screen that loads a vintage not stored locally; each optional deep-link extra is
     * added only when non-null. It does not finish the activity itself, because openVintage
     * already called finish.
     */
    fun openVintageInfo(vintageId: Long, merchantId: Long?, sku: String?, priceId: Long?, pid: Long?) {
        val intent = Intent(this, FetchVintageInfoActivity::class.java)
        intent.putExtra("VINTAGE_ID", vintageId)
        intent.putExtra("FROM_SCREEN",
                        if (fromNotifications) SearchSource.NOTIFICATION_CENTER else SearchSource.DEEP_LINK)
        if (merchantId != null) {
            intent.putExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID", merchantId)
        }
        if (sku != null) {
            intent.putExtra("ARG_DEEPLINK_SKU", sku)
        }
        if (priceId != null) {
            intent.putExtra("ARG_DEEP_LINK_PRICE_ID", priceId)
        }
        if (pid != null) {
            intent.putExtra("ARG_DEEPLINK_PID", pid)
        }

        startActivity(intent)
    }

    /**
     * A non-numeric grape id is only logged; the grape page still opens, without the object_id
     * extra.
     */
    fun openGrapePage(grapeId: String?) {
        val intent = Intent(this, GrapePageDetailActivity::class.java)
        intent.putExtra("from", "RedirectActivity")
        try {
            val id: Long = java.lang.Long.parseLong(grapeId)
            intent.putExtra("object_id", id)
        } catch (e: NumberFormatException) {
            Log.e(RedirectActivity::class.java.simpleName, "NumberFormatException : ", e)
        }

        startActivity(intent)
    }

    /**
     * Same structure as openGrapePage: an unparseable region id is logged and the region page
     * opens without object_id.
     */
    fun openRegionPage(regionId: String?) {
        val intent = Intent(this, RegionPageDetailActivity::class.java)
        intent.putExtra("from", "RedirectActivity")
        try {
            val id: Long = java.lang.Long.parseLong(regionId)
            intent.putExtra("object_id", id)
        } catch (e: NumberFormatException) {
            Log.e(RedirectActivity::class.java.simpleName, "NumberFormatException : ", e)
        }

        startActivity(intent)
    }

    /**
     * Same structure as openGrapePage: an unparseable style id is logged and the style page opens
     * without object_id.
     */
    fun openStylePage(styleId: String?) {
        val intent = Intent(this, StylePageDetailActivity::class.java)
        intent.putExtra("from", "RedirectActivity")

        try {
            val id: Long = java.lang.Long.parseLong(styleId)
            intent.putExtra("object_id", id)
        } catch (e: NumberFormatException) {
            Log.e(RedirectActivity::class.java.simpleName, "NumberFormatException : ", e)
        }

        startActivity(intent)
    }

    /**
     * Looks the list up in the local table and opens it directly when stored. Otherwise it fetches
     * it asynchronously, saves it, then opens it, and any HTTP error or network failure simply
     * finishes. A non-numeric id is logged and processed as list 0.
     */
    fun openTopList(topListId: String?) {
        var listId: Long = 0
        try {
            listId = java.lang.Long.parseLong(topListId)
        } catch (e: Exception) {
            Log.e("RedirectActivity",
                  "NumberFormatException: $e")
        }

        val topListDao = DatabaseHelper.getTopListDao()

        val topListEntry = topListDao.load(listId)
        if (topListEntry == null) {
            val topListBackendObservable = network2.ApiClient.getApi()
                    .getTopList(listId)

            // Retrofit on Android delivers these callbacks on the main thread, so starting an
            // activity or finishing from them is allowed.
            topListBackendObservable.enqueue(object : Callback<TopListBackend> {
                override fun onResponse(call: Call<TopListBackend>,
                                        response: Response<TopListBackend>) {
                    if (response.isSuccessful) {
                        TopListStore.save(response.body())
                        openTopListDetails(listId)
                    } else {
                        supportFinishAfterTransition()
                    }
                }

                override fun onFailure(call: Call<TopListBackend>, t: Throwable) {
                    supportFinishAfterTransition()
                }
            })
        } else {
            openTopListDetails(listId)
        }
    }

    /**
     * ContextCompat.startActivity applies the bundle built by TransitionOptions when the platform
     * supports it and otherwise starts the screen normally.
     */
    fun openTopListDetails(listId: Long) {
        val intent = Intent(this, TopListsDetailsActivity::class.java)
        intent.putExtra("TopListId", listId)
        intent.putExtra("from", "RedirectActivity")
        ContextCompat.startActivity(this, intent, TransitionOptions.create(this).build())
    }

    /**
     * When the grape table is empty, every argument, including a possibly null local vintage, goes
     * to RedirectNavigationTask on TaskExecutor. Otherwise the activity finishes first and then
     * opens either FetchVintageInfoActivity for an unknown vintage or the details screen for a
     * stored one.
     */
    fun openVintage(vintageId: Long, merchantId: Long?, sku: String?, priceId: Long?, pid: Long?) {
        val vintage = DatabaseHelper.getVintageDao().load(vintageId)
        val grapeCount = DatabaseHelper.getGrapeDao().count()
        if (grapeCount == 0L) {
            TaskExecutor.runOnce(
                    RedirectNavigationTask(this, vintage, vintageId, merchantId, sku, priceId, pid))
        } else {
            finish()
            if (vintage == null) {
                openVintageInfo(vintageId, merchantId, sku, priceId, pid)
            } else {
                VintageLauncher(this).apply {
                    setVintageId(vintageId)
                    screen = if (fromNotifications) SearchSource.NOTIFICATION_CENTER else SearchSource.DEEP_LINK
                    exclusiveMerchantId = merchantId
                    deepLinkSku = sku
                    deepLinkPriceId = priceId
                    deepLinkPid = pid
                    openVintageDetails()
                }
            }
        }


    }

    fun openWebUrl(url: String?) {
        // The url passes through UriUtils.withScheme with "http" before it is parsed, and that
        // same string is later given to the custom tab.
        val withScheme = UriUtils.withScheme(url, "http")
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(withScheme))
        val packageManager = packageManager
        // MATCH_DEFAULT_ONLY lists only activities that accept the DEFAULT category, the same set
        // a plain ACTION_VIEW start would reach.
        val info = packageManager.queryIntentActivities(i,
                                                        PackageManager.MATCH_DEFAULT_ONLY)
        var found = false

        for (resolveInfo in info) {
            // The first handler from this app is started explicitly by component, which keeps the
            // system chooser from appearing; the loop stops after it.
            if (resolveInfo.activityInfo.packageName == this.packageName) {
                found = true
                val activityInfo = resolveInfo.activityInfo
                i.component = ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
                startActivity(i)
                break
            }
        }

        // With no in-app handler, the url opens in a custom tab as a new, cleared task;
        // confirmLeave is called on the shared launcher.
        if (!found) {
            val customTabsLauncher = getCustomTabsLauncher()
            customTabsLauncher.setUrl(withScheme)
            customTabsLauncher.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            customTabsLauncher.confirmLeave()
        }
    }

    /**
     * A missing or non-numeric adventure_id shows the adventure library instead. intro is read
     * only when the id parses and becomes true only for the text "true" in any case, so intro=TRUE
     * gives true and intro=1 gives false.
     */
    fun openWineAdventure(uri: Uri) {
        // e.g. soltator://?adventures=1&adventure_id=1
        val adventureId = uri.getQueryParameter("adventure_id")
        var id: Long? = null
        var showIntro = false
        if (!TextUtils.isEmpty(adventureId)) {
            try {
                id = java.lang.Long.valueOf(adventureId)
                try {
                    val intro = uri.getQueryParameter("intro")
                    if (!TextUtils.isEmpty(intro)) {
                        showIntro = java.lang.Boolean.valueOf(intro)
                    }
                } catch (ignored: Exception) {
                }
            } catch (e: NumberFormatException) {
                id = null
            }
        }

        val i: Intent
        if (id != null) {
            i = Intent(this, WineAdventureActivity::class.java)
            i.putExtra("ARG_ADVENTURE_ID", id)
            i.putExtra("ARG_ADVENTURE_INTRO", showIntro)
        } else {
            // display the adventures list
            i = Intent(this, WineAdventureLibraryActivity::class.java)
        }

        startActivity(i)
        finish()
    }

    /**
     * Unbinds the custom tabs launcher only if openWebUrl or a caller of getCustomTabsLauncher
     * created it.
     */
    override fun onDestroy() {
        if (browserLauncher != null) {
            browserLauncher!!.unbind()
        }
        super.onDestroy()
    }

    /**
     * Creates the launcher on first use and returns that same instance afterwards, so the launcher
     * onDestroy unbinds is the one used for browsing.
     */
    override fun getCustomTabsLauncher(): CustomTabsLauncher {
        if (browserLauncher == null) {
            browserLauncher = CustomTabsLauncher(this)
        }

        return browserLauncher!!
    }
}
