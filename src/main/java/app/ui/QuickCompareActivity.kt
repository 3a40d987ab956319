/*
 * Shows the stored quick comparisons in a list and keeps each row in step with the database, the
 * backend and the event bus. onResume loads every QuickCompare into the adapter, links missing
 * user vintages, queues label uploads and fetches prices. A row's menu calls onChangeWine or
 * onSelectVintage, which remember selectedCompare and open another screen; onActivityResult then
 * uses that remembered entry to create a vintage on the backend, and VintageCreateCallback stores
 * the answer. Event bus messages arrive only between onStart and onStop and redraw single rows,
 * and refreshCompare fetches prices again after each change.
 */
package app.ui

import prefs.PreferenceUtils
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CompareAdapter
import app.holders.IdFlagParams
import app.holders.ItemIdParam
import app.holders.LabelScanListNormalized
import app.holders.QuickCompareParams
import app.holders.RowIdParam
import app.jobs.LabelScanUploadJob
import app.jobs.LabelScanUploadJob2
import app.scan.ui.VintageLoadThread
import com.soltator.activities.BaseActivity
import com.soltator.activities.SelectVintageActivity
import com.soltator.activities.WineListForChangeWine
import com.soltator.databasemanager.othermodels.MatchStatus
import com.soltator.databasemanager.vivinomodels.LabelScan
import com.soltator.databasemanager.vivinomodels.LabelScanDao
import com.soltator.databasemanager.vivinomodels.QuickCompare
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.dialogfragments.ChangeWineOrYearDialogFragment
import com.soltator.requestbodies.CreateNewVintageBody
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse
import com.soltator.restmanager.vivinomodels.VintageBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.views.ViewUtils
import com.soltator.workers.ChangeVintageForUserVintageWorker
import events.NetworkStateEvent
import java.io.File
import java.io.IOException
import com.birbit.android.jobqueue.JobManager
import app.ui2.CacheFiles
import app.ui2.PriceAvailabilityHelper
import model.VintageUtils
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.greendao.DaoException
import soltator.database.DatabaseHelper
import soltator.web.app.R
import app.workers.WorkRequestBuilder

/**
 * Displays a list of saved comparisons
 */
open class QuickCompareActivity : BaseActivity(), ChangeWineOrYearDialogFragment.WineOrYearListener {
    /**
     * Null until onCreate finds the list view; padding and layout updates skip it while it is
     * null.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Created in onCreate with the job queue; onResume and every event handler use it without
     * checks, so it must exist before they run.
     */
    lateinit var adapter: CompareAdapter
    /**
     * The comparison the user last chose a menu action for. onChangeWine and onSelectVintage
     * reload it from the database, and it is read back when the started screen returns and when
     * VintageCreateCallback answers; those paths assume it is not null.
     */
    var selectedCompare: QuickCompare? = null
    /**
     * Backend client that creates vintages for request codes 5 and 6; it must be set before such a
     * result arrives.
     */
    lateinit var api: SoltatorGoRestInterface
    /** The app's job queue, where label uploads and the compare menus' jobs run. */
    val util: JobManager
        get() = (app.util.ViewFinder.getEntryPoint(this, app.analytics.ConfigProvider::class.java) as app.analytics.ConfigProvider).getConfig()

    /**
     * Centers the list in a column 9 cm wide on tablets by padding both sides with half the
     * leftover width. Other devices keep their padding. Example: a width of 1600 px with 9 cm at
     * 850 px gives 375 px on each side; a screen no wider than the column gets 0.
     */
    fun updateTabletPadding() {
        if (!ViewUtils.isTablet(this)) {
            return
        }
        val display = resources.displayMetrics
        val width = display.widthPixels
        val margin_in_cm: Float = 9.0f
        val columnWidth = ViewUtils.cmToPixels(this, margin_in_cm)
        var padding = 0
        if (width > columnWidth) {
            padding = (width - ViewUtils.cmToPixels(this, margin_in_cm).toInt()) / 2
        }
        recyclerView?.setPadding(padding, 0, padding, 0)
    }

    /**
     * Price refresh for a single comparison, wrapped in a list with one element.
     */
    fun refreshCompare(refreshedCompare: QuickCompare) {
        val changeList: MutableList<QuickCompare> = ArrayList(1)
        changeList.add(refreshedCompare)
        refreshPrices(changeList)
    }

    /**
     * Collects the vintage id of each comparison whose label scan has one and asks
     * PriceAvailabilityHelper for all of them in one call. When no id is found, no request is
     * made.
     */
    fun refreshPrices(scans: List<QuickCompare>) {
        val vintageIds = ArrayList<Long>()
        for (s in scans) {
            // Comparisons without a label scan, or whose label scan has no vintage id, are
            // skipped.
            val vintageId = if ((if (s.labelScan == null) null else s.labelScan.vintage_id) != null)
                s.labelScan.vintage_id
            else
                null
            if (vintageId != null) {
                vintageIds.add(vintageId)
            }
        }
        if (!vintageIds.isEmpty()) {
            PriceAvailabilityHelper.fetchAndNotify(vintageIds,
                object : PriceAvailabilityHelper.PriceAvailabilityCallback {
                    override fun onPriceAvailabilityLoaded(
                        // Null when no price could be loaded.
                        response: PriceAvailabilityResponse?
                    ) {
                        // Every row is redrawn on each answer, a null one included; the response
                        // itself is not read here.
                        adapter.notifyDataSetChanged()
                    }
                })
        }
    }

    /**
     * Remembers the chosen comparison and opens the wine picker under request code 5. It passes
     * the label's local id, the user vintage id and the current vintage year, each only when it is
     * set. The comparison and its label scan must exist, or the !! calls throw.
     */
    override fun onChangeWine(id: Long) {
        selectedCompare = DatabaseHelper.quickCompareDao2().load(id)
        val wineSelect = Intent(this@QuickCompareActivity,
            WineListForChangeWine::class.java)
        val vintageId = selectedCompare!!.labelScan.vintage_id
        if (selectedCompare!!.labelScan.local_id != null) {
            wineSelect.putExtra("local_label_id", selectedCompare!!.labelScan.local_id)
        }
        if (null != selectedCompare!!.user_vintage_id) {
            // we should also pass the USER vintage to update
            val userVintageId = selectedCompare!!.user_vintage_id
            wineSelect.putExtra("LOCAL_USER_VINTAGE_ID", userVintageId)
        }
        if (selectedCompare!!.labelScan.vintage != null) {
            val originalVintageYear = selectedCompare!!.labelScan.vintage.year
            wineSelect.putExtra("vintage_name", originalVintageYear)
        }
        startActivityForResult(wineSelect, 5)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int,
                                         data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 5 and 6 act only on RESULT_OK, while code 7 below runs whatever the result.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A wine was picked. The remembered comparison and its label scan are reloaded so
                // that later writes start from stored values; a label scan that no longer exists
                // raises DaoException, which is ignored.
                5 -> {
                    // A missing wine_id extra reads as 0.
                    val wineId = data!!.getLongExtra("wine_id", 0L)
                    val vintageYear = data.getStringExtra("vintage_year")

                    val updateEntry = selectedCompare
                    if (updateEntry != null) {
                        updateEntry.refresh()
                        if (updateEntry.labelScan != null)
                            try {
                                updateEntry.labelScan.refresh()
                            } catch (e: DaoException) {
                                // not found  label scan
                            }
                    }

                    // For a light wine, VintageLoadThread loads the vintage from the label scan's
                    // vintage and user vintage ids; this path needs selectedCompare to be set.
                    // Otherwise the backend creates a vintage for the chosen wine and year, and
                    // VintageCreateCallback stores it.
                    val lightWineSelected = data.getBooleanExtra("light_wine", false)
                    if (lightWineSelected) {
                        val loader = VintageLoadThread(updateEntry!!.labelScan.vintage_id,
                            updateEntry.labelScan.user_vintage_id)
                        loader.start()
                    } else {
                        api.createNewVintage(wineId, vintageYear, CreateNewVintageBody())
                            .enqueue(VintageCreateCallback(wineId))
                    }
                }
                6 -> {
                    // user tapped on a vintage item from the select vintage activity
                    val updatedWineId = data!!.getLongExtra("local_wine_id", 0L)
                    // The local_wine_id extra holds the comparison id that onSelectVintage sent,
                    // so this reloads the same comparison. The new year is created on the wine of
                    // its current vintage, and nothing is sent when the label scan has no vintage.
                    val fullUpdatedWine = DatabaseHelper.quickCompareDao2().load(updatedWineId)
                    selectedCompare = fullUpdatedWine
                    val originalVintage = selectedCompare!!.labelScan.vintage
                    if (originalVintage != null) {
                        api.createNewVintage(originalVintage.wine_id, data.getStringExtra
                        ("vintage_year"), CreateNewVintageBody())
                            .enqueue(VintageCreateCallback(originalVintage.wine_id))
                    }
                }
            }
        }
        // Request 7 first re-reads the remembered row, then checks the user vintage link of every
        // stored comparison.
        if (requestCode == 7) {
            // the selected comparison may have been changed or deleted meanwhile
            var entryToUpdate = selectedCompare
            if (entryToUpdate != null) {
                try {
                // refresh the object to get the updated data
                    entryToUpdate.refresh()
                    if (entryToUpdate.labelScan != null) {
                        // need to also refresh the label data
                        entryToUpdate.labelScan.refresh()
                    }
                    // we need to refresh the ENTIRE row
                    val i = adapter.positionOf(entryToUpdate.label_id)
                    // The row is found by its label id, redrawn, and then its price is fetched
                    // again.
                    adapter.notifyItemChanged(i, null)
                    refreshCompare(entryToUpdate)
                } catch (e: Exception) {
                    // no wine found , it has been likely deleted
                    val compareId: Long = entryToUpdate.id
                    // Removes the row whose id matches the remembered comparison from the
                    // adapter's list and announces only that removal. Any exception from the
                    // refresh above leads here; if no row matches, the list is left as it is.
                    val items = adapter.items.iterator()
                    var index = -1
                    var position = 0
                    while (items.hasNext()) {
                        if (items.next().id == compareId) {
                            items.remove()
                            index = position
                            break
                        }
                        position++
                    }
                    if (index != -1) {
                        adapter.notifyItemRemoved(index)
                    }
                }
            }
            // Each stored comparison is checked against the database, and the list is redrawn only
            // once at the end, if any link changed.
            var hasItemsUpdated = false
            var iterator = DatabaseHelper.quickCompareDao2().loadAll()
            for (aComp in iterator) {
                // The comparison has no user vintage linked, so a matching one is searched for.
                if (null == aComp.userVintage) {
                    // look for a new edit on this!
                    val userVintageQuery = DatabaseHelper.userVintageDao2().queryBuilder()
                    // The first lookup is by local label id, under the user-id condition from
                    // AppHelpers.getCurrentUserEntity. limit(1) lets unique() see at most one row,
                    // so it gives that row or null.
                    userVintageQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                        UserVintageDao.Properties.Local_label_id.eq(aComp.label_id))
                    userVintageQuery.limit(1)
                    var userVintage = userVintageQuery.unique() as UserVintage?
                    if (null == userVintage && aComp.label_id != null) {
                        // no, but maybe there is one since our label may have since synced
                        // we will retro-link the stuff if possible...
                        val labelQuery = DatabaseHelper.labelScanDao2().queryBuilder()
                        // Finds the label scan by its local id to reach its server id.
                        labelQuery.where(LabelScanDao.Properties.Local_id.eq(aComp.label_id))
                        labelQuery.limit(1)
                        val labelResult = labelQuery.unique() as LabelScan?
                        if (null != labelResult) {
                            // only a synced label scan has an id to join on
                            if (labelResult.id != null) {
                                val joinedQuery = DatabaseHelper.userVintageDao2().queryBuilder()
                                // Joins user vintages to label scans on the local label id and
                                // keeps the one whose label scan has that server id, under the
                                // same user condition.
                                joinedQuery.join(UserVintageDao.Properties.Local_label_id, LabelScan::class.java)
                                    .where(LabelScanDao.Properties.Id.eq(labelResult.id))
                                joinedQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id))
                                joinedQuery.limit(1)
                                userVintage = joinedQuery.unique() as UserVintage?
                            }
                        }
                    }
                    if (null == userVintage) {
                        // no match either way
                        continue
                    }
                    // A match found by either lookup is linked and saved.
                    hasItemsUpdated = true
                    aComp.userVintage = userVintage
                    aComp.update()
                } else {
                    // The comparison has a linked user vintage. The same two lookups check whether
                    // any user vintage still matches its label; a match keeps the link, and no
                    // match unlinks it and saves.
                    val userVintageQuery = DatabaseHelper.userVintageDao2().queryBuilder()
                    userVintageQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                        UserVintageDao.Properties.Local_label_id.eq(aComp.label_id))
                    userVintageQuery.limit(1)
                    var userVintage = userVintageQuery.unique() as UserVintage?
                    if (null == userVintage && aComp.label_id != null) {
                        // no, but maybe there is one since our label may have since synced
                        // we will retro-link the stuff if possible...
                        val labelQuery = DatabaseHelper.labelScanDao2().queryBuilder()
                        labelQuery.where(LabelScanDao.Properties.Local_id.eq(aComp.label_id))
                        labelQuery.limit(1)
                        val labelResult = labelQuery.unique() as LabelScan?
                        if (null != labelResult) {
                            // only a synced label scan has an id to join on
                            if (labelResult.id != null) {
                                val joinedQuery = DatabaseHelper.userVintageDao2().queryBuilder()
                                joinedQuery.join(UserVintageDao.Properties.Local_label_id, LabelScan::class.java)
                                    .where(LabelScanDao.Properties.Id.eq(labelResult.id))
                                joinedQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id))
                                joinedQuery.limit(1)
                                userVintage = joinedQuery.unique() as UserVintage?
                            }
                        }
                    }
                    if (null != userVintage) {
                        continue
                    }
                    hasItemsUpdated = true // user vintage is now removed
                    aComp.userVintage = null
                    aComp.update()
                }
            }
            if (hasItemsUpdated) {
                // something was updated
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Re-centers the list for the new width and makes it fill its parent, creating match-parent
     * layout params when it has none.
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        updateTabletPadding()
        if (recyclerView != null) {
            var params = recyclerView!!.layoutParams
            if (params == null) {
                params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // some house keeping for the list view to reset layout params
            recyclerView!!.layoutParams = params
        }
    }

    /**
     * Builds the list once; onResume fills it. The adapter gets the job queue, and
     * COMPARE_MODE_USED is set to true on every creation.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recycler_view)
        recyclerView = findViewById<RecyclerView>(android.R.id.list)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            ViewUtils.setActionBarTypeface(this)
        }
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        // Tells the RecyclerView that changes in the adapter's content do not change its own size.
        recyclerView!!.setHasFixedSize(true)
        adapter = CompareAdapter(this, util)
        recyclerView!!.adapter = adapter
        // Needs recyclerView, so it runs after findViewById.
        updateTabletPadding()
        PreferenceUtils.putBoolean2(preferences, "COMPARE_MODE_USED", true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done, menu)
        return true
    }

    /**
     * Runs on an event bus background thread, so the file checks and database writes in
     * retryPendingUpload stay off the main thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEventBackgroundThread(ev: QuickCompareParams) {
        retryPendingUpload(ev, util)
    }

    /**
     * Reloads the comparison and its label scan, redraws the row and fetches its price again. An
     * item not in the list is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evt: IdFlagParams) {
        val newState = evt.enabled
        val index = adapter.positionOf(evt.itemId)
        if (index != -1) {
            val compare = adapter.getItem(index)
            compare.refresh()
            if (compare.labelScan != null) {
                compare.labelScan.refresh()
            }
            // we just need to update the status
            adapter.notifyItemChanged(index)
            // trigger the size thing here
            refreshCompare(compare)
        }
    }

    /**
     * Stores a vintage created on the backend in the remembered comparison. Unsuccessful responses
     * are dropped and onFailure does nothing, so a failed request leaves the comparison unchanged.
     * selectedCompare must still be set when the answer arrives.
     */
    inner class VintageCreateCallback(val wineId: Long) : retrofit2.Callback<VintageBackend> {

        override fun onResponse(call: retrofit2.Call<VintageBackend>, response: retrofit2.Response<VintageBackend>) {
            if (!response.isSuccessful) {
                return
            }
            val result = NO_RESULT
            val vintage = response.body()!!
            // prepareVintage gives the local row for the backend vintage; that row is the one
            // saved below.
            val stored = VintageUtils.prepareVintage(vintage, false)
            // A vintage returned without a wine gets the requested wine id, so it stays tied to
            // the chosen wine locally (on the stored row: the answer is not attached to the database).
            if (vintage.wine == null) {
                vintage.wine_id = wineId
                stored.wine_id = wineId
                stored.update()
            }
            // When a user vintage is linked, the new vintage is saved on it, and a
            // ChangeVintageForUserVintageWorker is queued to send the change to the backend.
            if (selectedCompare!!.userVintage != null) {
                selectedCompare!!.userVintage.local_vintage = stored
                // bind this vintage to the user connected thing here
                selectedCompare!!.userVintage.update()
                // need to update the vintage on the backend too...
                val context = this@QuickCompareActivity.applicationContext
                val userVintage = selectedCompare!!.userVintage
                val requestBuilder = WorkRequestBuilder(ChangeVintageForUserVintageWorker::class.java)
                requestBuilder.queueName = "queue_1"
                requestBuilder.addInput(userVintage)
                val workRequest = requestBuilder.build()
                // APPEND runs this request after any pending work with the same unique name.
                val policy = androidx.work.ExistingWorkPolicy.APPEND
                val workManager = androidx.work.WorkManager.getInstance(context)
                // The request's first tag names the unique work, so changes queue up in order.
                val tags = workRequest.tags
                workManager.beginUniqueWork(tags.elementAt(0), policy, workRequest).enqueue()
            }
            // The label scan always takes the new vintage. Its row is then redrawn if it is shown,
            // and its price is fetched.
            selectedCompare!!.labelScan.vintage = stored
            selectedCompare!!.labelScan.update()
            val i = adapter.positionOf(selectedCompare!!.label_id)
            if (i != -1) {
                adapter.notifyItemChanged(i)
            }
            refreshCompare(selectedCompare!!)
        }

        override fun onFailure(call: retrofit2.Call<VintageBackend>, t: Throwable) {}
    }

    /**
     * Home closes the screen directly, while the done item goes through onBackPressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_done -> {
                onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Reloads every stored comparison into the adapter on each resume, so edits made on other
     * screens show up. An unlinked comparison gets a user vintage found by local label id only,
     * without the synced-label join that request 7 uses. All label scans then go to one
     * LabelScanUploadJob, and prices are fetched for the whole list.
     */
    public override fun onResume() {
        super.onResume()
        val unsaved = ArrayList<LabelScan>()
        val storedCompares = DatabaseHelper.quickCompareDao2().loadAll()
        adapter.items = storedCompares
        for (entry in storedCompares) {
            // Every label scan is collected, whatever its state.
            unsaved.add(entry.labelScan)
            if (null == entry.userVintage) {
                val userVintageQuery = DatabaseHelper.userVintageDao2().queryBuilder()
                userVintageQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                    UserVintageDao.Properties.Local_label_id.eq(entry.label_id))
                userVintageQuery.limit(1)
                val localEntry = userVintageQuery.unique() as UserVintage?
                if (null != localEntry) {
                    entry.userVintage = localEntry
                    entry.update()
                }
            }
        }
        util.addJobInBackground(LabelScanUploadJob(unsaved))
        refreshPrices(storedCompares)
    }

    /**
     * Because of this registration, the subscriber methods receive events only while the screen is
     * started.
     */
    public override fun onStart() {
        super.onStart()
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        // Unregisters before super.onStop, the reverse of onStart.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Opens the year picker under request code 6. The comparison id goes in local_wine_id, and
     * onActivityResult reads it back to reload the same comparison.
     */
    override fun onSelectVintage(id: Long) {
        selectedCompare = DatabaseHelper.quickCompareDao2().load(id)
        val processVintageIntent = Intent(this@QuickCompareActivity, SelectVintageActivity::class.java)
        if (selectedCompare!!.labelScan.vintage != null) {
            processVintageIntent.putExtra("vintage_name", selectedCompare!!.labelScan.vintage.year)
        }
        processVintageIntent.putExtra("local_wine_id", id)
        startActivityForResult(processVintageIntent, 6)
    }

    /**
     * Redraws the row of one item, such as the one retryPendingUpload posts after it requeues an
     * upload. Items not in the list are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evt: ItemIdParam) {
        val index = adapter.positionOf(evt.itemId)
        if (index != -1) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Works like the ItemIdParam handler, but is keyed by row id.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evt: RowIdParam) {
        val index = adapter.positionOf(evt.rowId)
        if (index != -1) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Each normalized scan shown in the list is found by its local id. Its comparison and label
     * are reloaded, the row is redrawn and its price is fetched; scans not in the list are
     * skipped.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evt: LabelScanListNormalized) {
        // something changed in the dataset
        if (evt.scans != null && evt.scans.isNotEmpty()) {
            for (s in evt.scans) {
                val index = adapter.positionOf(s.local_id)
                if (index != -1) {
                    // we just need to update the status
                    val compare = adapter.getItem(index)
                    compare.refresh()
                    if (compare.labelScan != null) {
                        compare.labelScan.refresh()
                    }
                    adapter.notifyItemChanged(index)
                    // trigger the size thing here
                    refreshCompare(compare)
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NetworkStateEvent) {
        throw NullPointerException()
    }

    companion object {
        @JvmField
        val NO_RESULT: Int = 0

        /**
         * Requeues the upload of a comparison's label image if the image can still be found. A
         * location that gives no Uri does nothing. A file Uri is used directly, and any other Uri
         * is resolved through CacheFiles; an IOException there ends the call with no change. If
         * the file exists, the label is marked RetryFailedUpload, saved, queued as a
         * LabelScanUploadJob2 and its row redrawn through ItemIdParam. If the file is missing, the
         * comparison is deleted.
         */
        @JvmStatic
        fun retryPendingUpload(instance: QuickCompareParams, toQueue: JobManager) {
            val uri = VintageUtils.toUri(
                instance.quickCompare.labelScan.wineImage?.location)
            if (null != uri) {
                val file: File = if ("file" == uri.scheme) {
                    File(uri.path)
                } else {
                    try {
                        CacheFiles.getCachedFile(uri)
                    } catch (e: IOException) {
                        return
                    }

                }
                if (file.exists()) {
                    // ok we can restart this thing
                    instance.quickCompare.labelScan.match_status = MatchStatus.RetryFailedUpload
                    instance.quickCompare.labelScan.update()
                    val job = LabelScanUploadJob2(instance.quickCompare.labelScan.local_id)
                    // The upload is public only when the comparison has a linked user vintage.
                    job.isPublic = null != instance.quickCompare.userVintage
                    toQueue.addJobInBackground(job)
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                        ItemIdParam(instance.quickCompare.labelScan.local_id))
                } else {
                    // the file does no longer exist,we should not try to upload anything
                    instance.quickCompare.delete()
                }
            }
        }
    }
}
