/*
 * Lets the user replace the wine matched to a label scan or to a user vintage. onCreate loads
 * those records from the local database by intent extras and finishes at once if neither exists.
 * On the plain flow it adds a photo header and an add-wine footer, then lists the winery's wines
 * when online. Searches from the action bar go through findVintages, and the chosen result comes
 * back in onActivityResult. There the fields vintage, userVintage, labelScan and wineId decide
 * whether records are updated locally, a vintage is created on the server and opened, or a result
 * is returned to the caller.
 */
package com.soltator.activities

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.adapters.ChangeWineAdapter
import app.adapters.SectionedAdapter
import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.soltator.databasemanager.vivinomodels.LabelScan
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.requestbodies.CreateNewVintageBody
import com.soltator.restmanager.vivinomodels.VintageBackend
import com.soltator.views.PicassoHelper
import com.soltator.views.ViewUtils
import com.soltator.workers.ChangeVintageForUserVintageWorker
import soltator.database.DatabaseHelper
import org.json.JSONObject
import app.ui.ChangeWineCallback
import queries.QueryConditions
import app.ui.WineListItemClickListener
import app.ui.WineListSearchCallback
import androidx.work.ExistingWorkPolicy
import androidx.work.impl.WorkManagerImpl
import util.KeyboardUtils
import app.ui2.SearchSource
import app.ui2.VintageLauncher
import model.VintageUtils
import soltator.web.app.R
import app.workers.WorkRequestBuilder
import com.squareup.picasso.Picasso

class WineListForChangeWine : BaseFragmentActivity(), View.OnClickListener {
    /**
     * A non-zero value picks the wine-only result branch in onActivityResult, which is used when
     * vintage is null.
     */
    @JvmField var wineId: Long = 0
    @JvmField var searchView: SearchView? = null
    @JvmField var listView: ListView? = null
    @JvmField var wineAdapter: SectionedAdapter? = null
    /**
     * Read from the "from" extra. When it is null, the screen gets its header, footer and screen
     * tracking. When it equals "CaptureCameraActivity" in any case, a chosen vintage is created on
     * the server instead of being returned as a result.
     */
    @JvmField var fromSource: String? = null
    /**
     * Stays 0 without a local_label_id extra, and even then it is still used as the label
     * condition in the user-vintage query.
     */
    @JvmField var localLabelId: Long = 0

    /**
     * Null means no winery wine list is requested in onCreate. A user-vintage extra overrides the
     * value taken from the label scan.
     */
    @JvmField var vintageId: Long? = null
    @JvmField var loadingProgress: ProgressBar? = null
    @JvmField var userVintage: UserVintage? = null
    @JvmField var labelScan: LabelScan? = null
    /**
     * This field, not the same-named local in onCreate, decides which branch onActivityResult
     * takes for a changed vintage.
     */
    @JvmField var vintage: Vintage? = null
    @JvmField var noWineMatchText: TextView? = null
    @JvmField var wineMatcher: ChangeWineAdapter? = null
    @JvmField var headerImage: ImageView? = null
    /**
     * Created only on the plain flow and only when a stored user vintage exists, so onClick can
     * rely on userVintage being non-null.
     */
    @JvmField var addWineFooter: View? = null
    @JvmField var offlineScreen: ViewGroup? = null
    @JvmField var errorText: TextView? = null
    @JvmField var tryAgainText: TextView? = null
    /**
     * Entries of wine lists whose value sizes countWines adds up for the list length sent in
     * analytics and results.
     */
    @JvmField val sections = ArrayList<Map.Entry<*, List<*>>>()

    override fun onWebResponse(jsonObject: JSONObject, eventTracking: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_winelist)
        // Without extras, neither record is loaded and the check below finishes the activity.
        val bundle = intent.extras
        if (bundle != null) {
            if (bundle.containsKey("local_label_id")) {

                localLabelId = bundle.getLong("local_label_id")
                labelScan = DatabaseHelper.getLabelScanDao2().load(localLabelId)
                // vintageId is always still null at this point, so it takes the label's vintage
                // whenever the scan was found.
                if (vintageId == null && labelScan != null) {
                    vintageId = labelScan!!.vintage_id
                }
            }
            // A given LOCAL_USER_VINTAGE_ID takes priority: its vintage_id replaces any id taken
            // from the label scan.
            if (bundle.containsKey("LOCAL_USER_VINTAGE_ID")) {
                userVintage = DatabaseHelper.getUserVintageDao2().load(bundle.getLong("LOCAL_USER_VINTAGE_ID"))
                if (userVintage != null) {
                    vintageId = userVintage!!.vintage_id
                }
            } else {
                // Look up the current user's vintage for this label
                val queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder()
                // Matches rows of the current user for localLabelId, which is 0 when no label
                // extra was given; unique() yields null when nothing matches.
                queryBuilder.where(QueryConditions.currentUserCondition(UserVintageDao.Properties.User_id), UserVintageDao.Properties.Local_label_id.eq(localLabelId))
                userVintage = queryBuilder.unique() as UserVintage?
            }
        }

        // At least one of the two records is required; returning here stops every view from being
        // bound or used.
        if (userVintage == null && labelScan == null) {
            Log.w(LOG_TAG, "need user vintage or label")
            supportFinishAfterTransition()
            return
        }

        fromSource = intent.getStringExtra("from")
        findViewById<RelativeLayout>(R.id.rl_top).setBackgroundColor(resources.getColor(android.R.color.transparent))
        noWineMatchText = findViewById<View>(R.id.no_wine_match_TextView) as TextView
        loadingProgress = findViewById<View>(R.id.list_loadingProgress) as ProgressBar
        listView = findViewById<View>(R.id.listviewWineListActivity) as ListView
        offlineScreen = findViewById<View>(R.id.rlOfflineScreen) as ViewGroup
        // The offline screen stays hidden unless the network check below fails, and its retry
        // button is never shown here.
        offlineScreen!!.visibility = View.GONE
        val btnRepeatRequest = findViewById<View>(R.id.btnRetry)
        btnRepeatRequest.visibility = View.GONE
        errorText = findViewById<View>(R.id.txtErrorMessage) as TextView
        tryAgainText = findViewById<View>(R.id.txtTryAgain) as TextView

        if (fromSource == null) {
            eventTracker.trackScreen("Android - Wine Page - Change Wine")

            // The footer needs a user vintage with a database id, because onClick passes its
            // local_id to AddWineActivity.
            if (userVintage != null && userVintage!!.id != null) {
                val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                addWineFooter = inflater.inflate(R.layout.addwine_itemlayout, listView, false)
                addWineFooter!!.setPadding(5, 5, 5, 5)
                addWineFooter!!.setOnClickListener(this)
                listView!!.addFooterView(addWineFooter)
            }

            val headerView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.new_headerview, listView, false)
            headerImage = headerView.findViewById<View>(R.id.user_id) as ImageView
            val headerText = headerView.findViewById<View>(R.id.header_text) as TextView
            val layout = headerView.findViewById<View>(R.id.parent_rl) as RelativeLayout

            val url = VintageDetailsActivity.getLabelImageUri(userVintage, vintage, labelScan)
            // With an image URL the label photo and its caption are shown; otherwise the
            // placeholder is loaded with the same fit, crop and rounded corners, and the header
            // text keeps its layout value.
            if (url != null) {
                val request = Picasso.get().load(url)
                request.fit()
                request.centerCrop()
                request.placeholder(R.drawable.thumbnail_placeholder)
                request.transform(PicassoHelper.transformationCornerRadiusFive)
                request.into(headerImage, null)
                headerText.text = getString(R.string.your_wine_photo)
            } else {
                val request = Picasso.get().load(R.drawable.thumbnail_placeholder)
                request.fit()
                request.centerCrop()
                request.placeholder(R.drawable.thumbnail_placeholder)
                request.transform(PicassoHelper.transformationCornerRadiusFive)
                request.into(headerImage, null)
            }

            // The listener gets the URL even when it is null.
            layout.setOnClickListener(WineImageClickListener(this, url))
            listView!!.addHeaderView(headerView)
        }

        listView!!.onItemClickListener = WineListItemClickListener(this)

        // The winery list is fetched only when the stored vintage has a wine with a winery id;
        // otherwise no request is made and no spinner is shown.
        if (vintageId != null) {

            val vintage = DatabaseHelper.getVintageDao2().load(vintageId)
            if (vintage != null && vintage.local_wine != null && vintage.local_wine.winery_id != null) {

                loadingProgress!!.visibility = View.VISIBLE
                // When app.ui.AppUtils.isNetworkConnected() is false, no request is made and the offline screen replaces the
                // progress bar.
                if (app.ui.AppUtils.isNetworkConnected()) {
                    apiService.getWineryWines(vintage.local_wine.winery_id, false, 0).enqueue(WineListSearchCallback(this))
                } else {
                    loadingProgress!!.visibility = View.GONE
                    offlineScreen!!.visibility = View.VISIBLE
                }

            }
        } else {
            // With no vintage to list and no earlier search to repeat, the footer separator is
            // shown and the list is left without an adapter.
            if (!intent.getBooleanExtra("isAcivity_already_started", false)) {
                if (addWineFooter != null)
                    addWineFooter!!.findViewById<View>(R.id.serprator).visibility = View.VISIBLE
                listView!!.adapter = null
            }
        }

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            // Phones hide the action bar title, giving the search field more room; tablets keep
            // it.
            if (!ViewUtils.isTablet(this)) {
                actionBar.setDisplayShowTitleEnabled(false)
            }
            ViewUtils.setActionBarTypeface(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.wine_list_for_change_wine, menu)
        val searchItem = menu!!.findItem(R.id.action_search)
        // The search field is expanded but has no focus, and the maximum width lets it fill the
        // action bar.
        searchView = searchItem.actionView as SearchView
        val autoComplete = searchView!!.findViewById<View>(com.facebook.R.id.search_src_text) as SearchView.SearchAutoComplete
        autoComplete.setTextColor(resources.getColor(R.color.glass_bright_247))
        searchView!!.setIconifiedByDefault(false)
        searchView!!.isIconified = false
        searchView!!.clearFocus()
        searchView!!.maxWidth = Integer.MAX_VALUE
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Returning false leaves text changes to the SearchView's default handling; searches
            // run only on submit.
            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }

            // Every submit is tracked, but blank input such as "   " trims to length 0 and sends
            // no request. The query is kept in the intent as Search_query so a relaunched screen
            // can repeat it.
            override fun onQueryTextSubmit(query: String): Boolean {
                eventTracker.trackEvent(Analytics.AnalyticsEvent.WINE_EDIT_SEARCH, "Vintege id", vintageId)
                if (!TextUtils.isEmpty(query) && query.trim { it <= ' ' }.length > 0) {
                    noWineMatchText!!.visibility = View.GONE
                    intent.putExtra("Search_query", query)
                    loadingProgress!!.visibility = View.VISIBLE
                    val callback = ChangeWineCallback(this@WineListForChangeWine)
                    apiService.findVintages(query).enqueue(callback)
                    KeyboardUtils.hideKeyboard(applicationContext)
                }
                return true
            }
        })
        // setQuery with submit true runs onQueryTextSubmit again, which re-sends the stored query.
        if (intent.getBooleanExtra("isAcivity_already_started", false)) {
            val query = intent.getStringExtra("Search_query")
            searchView!!.setQuery(query, true)
        }
        if (fromSource != null) {
            searchView!!.queryHint = getString(R.string.search_soltator)
        }
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                // Any exception from hiding the keyboard is logged, so the screen still finishes.
                try {
                    KeyboardUtils.hideKeyboard(this@WineListForChangeWine)
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Exception: ", e)
                }

                supportFinishAfterTransition()
                true
            }

            else -> super.onOptionsItemSelected(item)

        }
    }

    /**
     * Sections of sizes 3 and 2 give 5; no sections give 0.
     */
    fun countWines(): Int {
        var count = 0
        for (section in sections) {
            count += section.value.size
        }
        return count
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, and the screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_NEW_WINE) {
                // The add-wine result data is passed on to the caller unchanged.
                setResult(Activity.RESULT_OK, data)
                supportFinishAfterTransition()
            } else if (requestCode == REQUEST_CODE_CHANGE_VINTAGE) {
                // A chosen vintage is first written into the local user vintage and label scan,
                // whichever exist, before the source decides what happens next.
                if (vintage != null) {
                    if (userVintage != null) {
                        Log.w(LOG_TAG, "SEARCH")
                        eventTracker.trackEvent(Analytics.AnalyticsEvent.WINE_EDIT_CHOSEN_WINE, "From", "Search", "Previous vintage id", userVintage!!.vintage_id, "New Vintage id", vintage!!.id, "List length", countWines())
                        userVintage!!.local_vintage = vintage
                        userVintage!!.update()
                        if (userVintage!!.local_corrections != null) {
                            // local_id is saved before the corrections relation is cleared and
                            // then written back, so it keeps its value after local_corrections is
                            // set to null.
                            val localId = userVintage!!.local_id
                            userVintage!!.local_corrections.delete()
                            userVintage!!.local_corrections = null
                            userVintage!!.local_id = localId
                        }
                    }
                    if (labelScan != null) {
                        labelScan!!.vintage_id = vintage!!.id
                        labelScan!!.update()
                    }

                    // From CaptureCameraActivity the chosen year is created on the server and the
                    // vintage screen is opened. No result is set and this activity does not
                    // finish. If the request fails, the vintage screen opens with the chosen vintage.
                    if (!TextUtils.isEmpty(fromSource) && fromSource!!.equals("CaptureCameraActivity", ignoreCase = true)) {
                        // data must be present here, since the year is read from it without a null
                        // check. A failed call falls back to opening the already chosen vintage.
                        apiService.createNewVintage(vintage!!.wine_id, data!!.getStringExtra("vintage_year"), CreateNewVintageBody()).enqueue(object : Callback<VintageBackend> {
                            override fun onFailure(call: Call<VintageBackend>, throwable: Throwable) {
                                Log.e(LOG_TAG, "Exception: ", throwable)
                                openChosenVintage()
                            }

                            override fun onResponse(call: Call<VintageBackend>, response: Response<VintageBackend>) {
                                // A successful response saves the new vintage, borrows the local
                                // wine when the server sent none, and relinks the label scan. A
                                // failure status opens the chosen vintage instead, and a success
                                // with no body does nothing.
                                if (response.isSuccessful()) {
                                    val vintageBackend = response.body()
                                    if (vintageBackend != null) {
                                        VintageUtils.saveVintage(vintageBackend, false)
                                        val wine = vintageBackend.wine
                                        if (wine == null) {
                                            vintageBackend.local_wine = vintage!!.local_wine
                                            vintageBackend.update()
                                        }
                                        if (labelScan != null) {
                                            labelScan!!.setVintage(vintageBackend)
                                            labelScan!!.update()
                                        }
                                        val source = SearchSource.SCAN
                                        if (userVintage != null) {
                                            userVintage!!.local_vintage = vintageBackend
                                            userVintage!!.update()
                                            val context = applicationContext
                                            // Queue the vintage change for upload
                                            val workRequestBuilder = WorkRequestBuilder(ChangeVintageForUserVintageWorker::class.java)
                                            // WorkRequestBuilder's settings are read when build()
                                            // is called, so the queue name and input go in first.
                                            workRequestBuilder.queueName = "queue_1"
                                            workRequestBuilder.addInput(userVintage!!)
                                            System.currentTimeMillis()
                                            val workRequest = workRequestBuilder.build()
                                            val workManager = WorkManagerImpl.getInstance(context)
                                            // Unique work named by the request's first tag uses
                                            // APPEND, so a later change is chained behind any
                                            // pending one with that name.
                                            workManager.beginUniqueWork(workRequest.tags.elementAt(0), ExistingWorkPolicy.APPEND, workRequest).enqueue()
                                            val launcher = VintageLauncher(this@WineListForChangeWine)
                                            launcher.setUserVintage(userVintage)
                                            launcher.screen = source
                                            launcher.openVintageDetails()
                                        } else {
                                            val launcher = VintageLauncher(this@WineListForChangeWine)
                                            launcher.setVintageId(vintageBackend.id)
                                            launcher.screen = source
                                            launcher.openVintageDetails()
                                        }
                                    }
                                } else {
                                    openChosenVintage()
                                }
                            }
                        })

                    } else {
                        // Outside the camera flow, the choice is returned as extras. Wine fields
                        // are added only when the vintage has a local wine, and country and region
                        // only when that wine has a region.
                        val resultIntent = Intent()
                        resultIntent.putExtra("vintage_year", data!!.getStringExtra("vintage_year"))
                        resultIntent.putExtra("VINTAGE_ID", vintage!!.id)
                        if (vintage!!.local_wine != null) {
                            resultIntent.putExtra("wine_id", vintage!!.local_wine.id)
                            resultIntent.putExtra("wine_name", vintage!!.local_wine.name)
                            resultIntent.putExtra("wine_type", vintage!!.local_wine.type_id)
                            val region = vintage!!.local_wine.local_region
                            if (region != null) {
                                resultIntent.putExtra("wine_country", region.country)
                                resultIntent.putExtra("region", region.name)
                            }
                        }
                        setResult(Activity.RESULT_OK, resultIntent)
                        supportFinishAfterTransition()
                    }
                } else if (wineId != 0L) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("wine_id", wineId)
                    resultIntent.putExtra("List Length", countWines())
                    resultIntent.putExtra("vintage_year", data!!.getStringExtra("vintage_year"))
                    if (TextUtils.isEmpty(fromSource) || !fromSource!!.equals("CaptureCameraActivity", ignoreCase = true)) {
                        resultIntent.putExtra("vintage_year", data.getStringExtra("vintage_year"))
                        setResult(Activity.RESULT_OK, resultIntent)
                        supportFinishAfterTransition()
                    }
                } else {
                    // RESULT_NONE is 0, the same value as Activity.RESULT_CANCELED, so callers see
                    // a cancelled result.
                    setResult(RESULT_NONE)
                    supportFinishAfterTransition()
                }
            }
        }
    }

    override fun onBackPressed() {


        super.onBackPressed()
    }

    /**
     * Only the add-wine footer uses this listener; it exists only when userVintage is set, and its
     * result is handled under REQUEST_ADD_NEW_WINE.
     */
    override fun onClick(v: View) {
        val intentNewWineAdded = Intent(this, AddWineActivity::class.java)
        intentNewWineAdded.putExtra("local_wine_id", userVintage!!.local_id)
        eventTracker.trackEvent(Analytics.AnalyticsEvent.WINE_EDIT_ADD_WINE, "Vintage id", vintageId)
        startActivityForResult(intentNewWineAdded, REQUEST_ADD_NEW_WINE)
    }


    /**
     * Fallback used only from the camera branch, which is entered with vintage set. It opens the
     * user vintage when there is one, otherwise the chosen vintage by id.
     */
    private fun openChosenVintage() {
        val launcher = VintageLauncher(this)
        if (userVintage != null) launcher.setUserVintage(userVintage) else launcher.setVintageId(vintage!!.id)
        launcher.screen = SearchSource.SCAN
        launcher.openVintageDetails()
    }

    companion object {
        private const val LOG_TAG = "WineListForChangeWine"
        /**
         * Both request codes are started with startActivityForResult and are used to tell the
         * results apart in onActivityResult.
         */
        private const val REQUEST_ADD_NEW_WINE = 1
        private const val REQUEST_CODE_CHANGE_VINTAGE = 2
        const val RESULT_NONE = 0
    }
}
