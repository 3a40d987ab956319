/*
 * Lets the user correct which wine and vintage a stored user vintage is matched to. onCreate loads
 * the UserVintage whose local id comes in the intent, fills the header and year picker, and, when
 * the winery's review status is not known locally, first fetches and stores the winery before
 * calling checkWineryReviewStatus. A completed review leads to onEventMainThread, which lists up
 * to ten other wines of the same winery and type as suggestions. Picking a year creates a vintage
 * on the server and repoints the user vintage, while picking a suggestion opens a confirmation
 * screen. The progress dialog and the three request fields are shared with
 * SendToExpertsClickListener and released in onDestroy.
 */
package com.soltator.usercorrections.activities

import analytics.Analytics
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import app.holders.WineryWinesLoadedEvent
import app.jobs.WineryWinesJob
import app.locale.LocaleProvider
import app.pagedetail.MarketClickListener
import app.viewmodels.VintageBoxAdapter
import app.viewmodels.YearPickerAdapter
import com.soltator.activities.BaseActivity
import com.soltator.databasemanager.othermodels.WineType
import com.soltator.databasemanager.othermodels.WineryReviewStatus
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.databasemanager.vivinomodels.VintageDao
import com.soltator.databasemanager.vivinomodels.WineDao
import com.soltator.databasemanager.vivinomodels.WineStatisticsDao
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.requestbodies.CreateNewVintageBody
import com.soltator.restmanager.vivinomodels.VintageBackend
import com.soltator.restmanager.vivinomodels.WineryBackend
import com.soltator.usercorrections.R
import com.soltator.views.PicassoHelper
import com.soltator.views.ViewUtils
import com.soltator.workers.ChangeVintageForUserVintageWorker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import labelscan.LabelScanManager
import mappers.VintageMapper
import network2.ApiClient
import org.greenrobot.eventbus.ThreadMode
import search.ProfileSearchHelper
import app.profile.YearSelectionListener
import app.ui2.UserVintageUtils
import model.VintageUtils
import soltator.database.DatabaseHelper
import com.squareup.picasso.Picasso
import java.io.Serializable
import java.util.Locale

/**
 * Acts as the click listener for the suggested-wine boxes and as the listener for the year picker,
 * so the adapters it builds call back into this activity.
 */
open class EditWineActivity : BaseActivity(), VintageBoxAdapter.VintageClickListener, YearSelectionListener {
    /**
     * Shared with SendToExpertsClickListener: set while a year change or a rematch request runs,
     * and dismissed by their callbacks or by onDestroy.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Winery details request started in onCreate; set back to null when its answer arrives.
     */
    var wineryCall: Call<WineryBackend>? = null
    var vintageCall: Call<VintageBackend>? = null
    /**
     * Set only by SendToExpertsClickListener; held here so onDestroy can cancel it.
     */
    var rematchCall: Call<Void>? = null

    /**
     * Loaded once in onCreate; later methods dereference it with !!, because onCreate finishes the
     * screen early when it or its vintage is missing.
     */
    var userVintage: UserVintage? = null

    var progressBar: View ? = null
    var sentToExpertsView: View? = null
    var winesRecyclerView: RecyclerView? = null

    /**
     * Set by checkWineryReviewStatus when the winery is completed, so onEventMainThread fades out
     * the progress bar even when no suggestions are found.
     */
    var wineryReviewCompleted: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The up button shows a close icon; onOptionsItemSelected treats a tap on it as a cancel.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        ViewUtils.setActionBarTypeface(this)

        // Look up the UserVintage by local ID, which comes from the intent
        val localUserVintageId = intent.getLongExtra("LOCAL_USER_VINTAGE_ID", 0L)
        // When the extra is missing, the lookup uses id 0.
        userVintage = DatabaseHelper.getUserVintageDao2().load(
            localUserVintageId)

        // Without a vintage id or a label scan the screen can't be shown; report why.
        if (userVintage?.vintage_id == null || userVintage?.labelScan == null) {
            // The key separates a missing row ("true") from a row that only lacks a vintage id or
            // a label scan ("false").
            FirebaseCrashlytics.getInstance().setCustomKey("user vintage null", (userVintage == null).toString())
            FirebaseCrashlytics.getInstance().recordException(Throwable("Unable to start EditWineActivity"))
            finish()
            return
        }

        val localVintage = userVintage!!.local_vintage

        // Fail fast if the local vintage cannot be found
        if (localVintage == null) {
            finish()
            return
        }

        // Both rows are reloaded from the database so the views below show their current values.
        userVintage!!.refresh()
        localVintage.refresh()

        setContentView(R.layout.activity_edit_wine)
        progressBar = findViewById(R.id.winesProgressBar)

        findViewById<View>(R.id.pick_another_wine).setOnClickListener {
            // Picks the screen by what the wine has: a winery id leads to ChangeWineActivity, a
            // light winery without a winery id to ChangeWineForLightWineActivity, and neither (or
            // no wine at all) to EditMelraRoActivity.
            if (localVintage.local_wine != null && localVintage.local_wine.winery_id != null) {
                val changeWineIntent = Intent(
                    this@EditWineActivity,
                    ChangeWineActivity::class.java)
                changeWineIntent.putExtra(
                    "LOCAL_USER_VINTAGE_ID",
                    userVintage!!.local_id
                )
                startActivity(changeWineIntent)
            } else if (localVintage.local_wine != null && localVintage.local_wine.lightWinery != null) {
                val changeWineIntent = Intent(
                    this@EditWineActivity,
                    ChangeWineForLightWineActivity::class.java
                )
                changeWineIntent.putExtra(
                    "LOCAL_USER_VINTAGE_ID",
                    userVintage!!.local_id
                )
                startActivity(changeWineIntent)
            } else {
                val editWineIntent = Intent(
                    this@EditWineActivity,
                    EditMelraRoActivity::class.java)
                editWineIntent.putExtra(
                    "LOCAL_USER_VINTAGE_ID",
                    userVintage!!.local_id
                )
                startActivity(editWineIntent)
            }
        }

        val reportMistakeContainer = findViewById<View>(R.id.found_a_mistake_container)
        val reportIncorrectButton = findViewById<View>(R.id.report_incorrect_data)
        val reportIncorrectIfany = findViewById<View>(
            R.id.report_incorrect_data_text_view)
        // The mistake report area appears only for user vintages that have scanned_at set.
        reportMistakeContainer.setVisibility(if (userVintage!!.scanned_at == null) View.GONE else View.VISIBLE)
        (reportIncorrectIfany as TextView).setText(R.string.add_a_new_wine)
        // Opens the add-wine screen for this user vintage; its result (request 1) closes this screen.
        reportIncorrectButton.setOnClickListener {
            val addWineIntent = Intent()
            // The target is named by a string, so a missing class shows up only at run time as
            // ActivityNotFoundException, which the catch below swallows.
            addWineIntent.setClassName(this, "com.soltator.activities.AddWineActivity")
            addWineIntent.putExtra("local_wine_id", userVintage!!.local_id)
            try {
                startActivityForResult(addWineIntent, 1)
            } catch (e: ActivityNotFoundException) {
                // The add wine screen is not available
            }
        }

        val bottleImage = UserVintageUtils.getImageUri(userVintage!!)
        // With no image URI, the image view keeps whatever the layout gives it.
        if (bottleImage != null) {
            val picassoRequest = Picasso.get().load(bottleImage)
            picassoRequest.placeholder(R.drawable.thumbnail_placeholder)
            picassoRequest.centerCrop()
            picassoRequest.fit()
            picassoRequest.transform(PicassoHelper.transformationCornerRadiusFive)
            picassoRequest.into(
                findViewById<View>(R.id.wineImage) as ImageView,
                null
            )
        }

        // Winery name precedence: a non-empty corrected name, then the local winery, then the
        // light winery; if all are empty the text view is left as it is.
        var wineryName: String? = null
        if (userVintage?.local_corrections?.let { !TextUtils.isEmpty(it.winery_name) } == true) {
            wineryName = userVintage?.local_corrections?.winery_name
        } else if (localVintage.local_wine?.local_winery != null) {
            wineryName = localVintage.local_wine.local_winery.name
        } else if (localVintage.local_wine?.lightWinery != null) {
            wineryName = localVintage.local_wine.lightWinery.name
        }
        if (!TextUtils.isEmpty(wineryName)) {
            (findViewById<View>(R.id.winery_name_textView) as TextView)
                .text = wineryName
        }

        val year = localVintage.year
        // A non-empty corrected wine name wins over the wine's own name.
        var wineName: String? = null
        if (userVintage!!.local_corrections != null
            && !TextUtils.isEmpty(userVintage!!.local_corrections.wine_name)
        ) {
            wineName = userVintage!!.local_corrections.wine_name
        } else if (localVintage.local_wine != null) {
            wineName = localVintage.local_wine.name
        }
        // The year is appended, e.g. name "Reserva" and year "2015" give "Reserva 2015", and no
        // name gives "2015". With neither, the view is set to null.
        if (!TextUtils.isEmpty(year)) {
            wineName = if (wineName == null) year else "$wineName $year"
        }
        (findViewById<View>(R.id.wine_name_textView) as TextView)
            .text = wineName

        var regionCountry: String? = UserVintageUtils.getRegionName(
            userVintage!!)
        val countryCode: String? = UserVintageUtils.getCountry2(
            userVintage!!)

        // With region "Rioja" and code "ES", the label becomes "Rioja, Spain" in an English app
        // locale. A code alone gives just the country name, and a region alone stays as it is.
        if (!TextUtils.isEmpty(regionCountry)) {
            if (!TextUtils.isEmpty(countryCode)) {
                regionCountry = StringBuilder().append(regionCountry).append(", ")
                    .append(
                        Locale(
                            "",
                            countryCode
                        ).getDisplayCountry(LocaleProvider.getInstance().locale)
                    )
                    .toString()
            }
        } else if (!TextUtils.isEmpty(countryCode)) {
            regionCountry = Locale(
                "",
                countryCode
            ).getDisplayCountry(LocaleProvider.getInstance().locale)
        } else {
            regionCountry = null
        }
        // The country row is filled only when a country code exists, so a region without a code is
        // never shown.
        if (!TextUtils.isEmpty(countryCode)) {
            (findViewById<View>(R.id.country) as TextView)
                .let {
                    val flag = ViewUtils.getCountryFlagDrawable(this, countryCode)
                    it.setCompoundDrawablesWithIntrinsicBounds(
                        flag,
                        null,
                        null,
                        null
                    )
                    it.text = regionCountry
                }
        }

        val yearsRecyclerView = findViewById<RecyclerView>(R.id.years_recyclerview)
        yearsRecyclerView.setHasFixedSize(true)
        // The adapter gets the current year and the years LabelScanManager offers; an empty list
        // hides the whole picker.
        val yearPickerAdapter = YearPickerAdapter(
            this,
            localVintage.year,
            LabelScanManager.getAvailableYears(
                localVintage
            )
        )
        if (yearPickerAdapter.itemCount > 0) {
            yearsRecyclerView.adapter = yearPickerAdapter
            // Center the selected year once the list has been measured
            yearsRecyclerView.post {
                val position = yearPickerAdapter.findSelectedPosition()
                if (position != null) {
                    val yearBoxWidth = resources.getDimensionPixelSize(
                        R.dimen.year_box_width)
                    (yearsRecyclerView.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(
                            position,
                            (yearsRecyclerView.measuredWidth.toDouble() /
                                    2.0 - yearBoxWidth.toDouble() / 2.0)
                                .toInt()
                        )
                }
            }
        } else {
            findViewById<View>(R.id.year_picker_view).visibility = View.GONE
        }

        winesRecyclerView = findViewById(R.id.wines_recyclerview)
        // Winery details are fetched only when the wine has a winery id and the local winery row
        // is missing or has no review status. Otherwise the status is checked at once from local
        // data.
        if (localVintage.local_wine != null
            && localVintage.local_wine.winery_id != null
            && (localVintage.local_wine.local_winery == null
                    || localVintage.local_wine.local_winery.review_status == null)
        ) {
            progressBar!!.setVisibility(View.VISIBLE)
            ApiClient.getInstance()
            wineryCall = ApiClient.getService().getWineryDetails(
                userVintage!!.local_vintage.local_wine.winery_id)
            wineryCall!!.enqueue(object : Callback<WineryBackend> {
                override fun onFailure(call: Call<WineryBackend>, t: Throwable) {
                    progressBar!!.setVisibility(View.GONE)
                    // If the request fails, the screen closes.
                    supportFinishAfterTransition()
                }

                override fun onResponse(
                    call: Call<WineryBackend>,
                    response: Response<WineryBackend>
                ) {
                    progressBar!!.setVisibility(View.GONE)
                    wineryCall = null
                    if (response.isSuccessful()) {
                        // The response is stored inside a transaction that is marked successful
                        // only if storing returns without throwing; endTransaction runs in either
                        // case.
                        DatabaseHelper.beginTransaction()
                        try {
                            androidx.appcompat.widget.j_2.U(response.body())
                            DatabaseHelper.setTransactionSuccessful()
                        } finally {
                            DatabaseHelper.endTransaction()
                        }
                    }
                    // Reloads the winery row so checkWineryReviewStatus sees the stored review
                    // status; this also runs when the response was not successful.
                    val localWinery = localVintage.local_wine.local_winery
                    if (localWinery != null && localWinery.id != null) {
                        localWinery.refresh()
                    }
                    progressBar!!.setVisibility(View.GONE)
                    checkWineryReviewStatus()
                }
            })
        } else {
            checkWineryReviewStatus()
        }

        sentToExpertsView = findViewById(R.id.sentToExperts)
        // The sent-to-experts view is shown only when the label scan has a server id and the user
        // vintage was scanned.
        if (userVintage!!.labelScan != null && userVintage!!.labelScan.id != null && userVintage!!.scanned_at != null) {
            sentToExpertsView!!.setVisibility(View.VISIBLE)
        }
        sentToExpertsView!!.setOnClickListener(
            MarketClickListener(
                this,
                10
            )
        )
    }

    /**
     * Uses the wine's attached winery, or loads it by winery_id when that is missing or has no id.
     * A Completed review fills the suggestions and returns; in every other case, including no
     * wine, the suggestion list and the progress bar are hidden.
     */
    fun checkWineryReviewStatus() {
        if (userVintage!!.local_vintage.local_wine != null) {
            var winery: Winery? = userVintage!!.local_vintage.local_wine.local_winery
            if ((winery == null || winery.id == null) && userVintage!!.local_vintage.local_wine.winery_id != null) {
                winery = DatabaseHelper.getWineryDao2().load(
                    userVintage!!.local_vintage.local_wine.winery_id)
            }
            if (winery != null && WineryReviewStatus.Completed == winery.review_status) {
                // The handler is called directly, not through EventBus, so suggestions already in
                // the local database appear at once; the background job is queued right after.
                onEventMainThread(WineryWinesLoadedEvent(userVintage!!.local_vintage.local_wine.winery_id))
                jobManager.addJobInBackground(WineryWinesJob(userVintage!!.local_vintage.local_wine.winery_id, false))
                wineryReviewCompleted = true
                return
            }
        }
        winesRecyclerView!!.visibility = View.GONE
        progressBar!!.visibility = View.GONE
    }

    /**
     * Changing the year first drops the user's local corrections. local_id is saved before the
     * delete and written back, so the update that follows targets the same user vintage.
     */
    override fun onYearSelected(year: Int) {
        userVintage?.let {
            if (it.local_corrections != null) {
                val userVintageLocalId = it.local_id
                it.local_corrections.delete()
                it.local_id = userVintageLocalId
                it.update()
            }
        }

        // Show loading
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getString(R.string.loading))
        progressDialog!!.show()

        // Try to create an vintage with the new year
        val newYear = if (year != 0) year.toString() else "0"
        ApiClient.getInstance()
        vintageCall = ApiClient.getService()
            .createNewVintage(
                userVintage!!.local_vintage.wine_id,
                newYear,
                CreateNewVintageBody()
            )
        // A failure or an unsuccessful answer only closes the dialog; the user stays on this
        // screen and can pick again.
        vintageCall!!.enqueue(object : Callback<VintageBackend> {
                override fun onFailure(call: Call<VintageBackend>, t: Throwable) {
                    // Skips UI work once the screen is finishing, because onDestroy dismisses the
                    // dialog itself.
                    if (this@EditWineActivity.isFinishing) {
                        return
                    }

                    progressDialog!!.dismiss()
                    progressDialog = null
                }

                override fun onResponse(
                    call: Call<VintageBackend>,
                    response: Response<VintageBackend>
                ) {
                    val context = this@EditWineActivity
                    if (context.isFinishing) {
                        return
                    }

                    progressDialog?.dismiss()
                    progressDialog = null

                    if (response.isSuccessful() && response.body() != null) {
                        val vintageBackend = response.body() as VintageBackend
                        // The stored row is the DAO's entity; the answer itself is not attached.
                        val stored = VintageUtils.saveVintage(
                            vintageBackend, false)
                        // If the answer carries no wine, the stored vintage is linked to the
                        // current local wine so it still has one.
                        if (vintageBackend.wine == null) {
                            stored.local_wine = userVintage!!.local_vintage.local_wine
                            stored.update()
                        }

                        val propsChangedYear: Array<Serializable> = arrayOf(
                            "Previous vintage id",
                            userVintage!!.vintage_id,
                            "New Vintage id",
                            vintageBackend.id
                        )
                        Analytics.getInstance().track(
                            Analytics.AnalyticsEvent.WINE_EDIT_YEAR_EDITED,
                            propsChangedYear
                        )

                        // The light winery of the old wine is copied onto the wine of the new
                        // vintage.
                        if (userVintage!!.local_vintage.local_wine?.lightWinery != null) {
                            stored.local_wine.lightWinery =
                                userVintage!!.local_vintage.local_wine.lightWinery
                            stored.local_wine.update()
                        }

                        // wishlisted_at is overwritten only when the answer gives one; otherwise
                        // the earlier value stays.
                        val wishlisteAt = UserVintageUtils.getWishlistedAt(
                            vintageBackend)
                        if (wishlisteAt != null) {
                            userVintage!!.wishlisted_at = wishlisteAt
                        }

                        // The user vintage now points at the stored vintage; the worker queued
                        // below carries the change to the server.
                        userVintage!!.local_vintage = stored
                        userVintage!!.update()

                        // Queue the vintage change of the user vintage
                        ChangeVintageForUserVintageWorker.enqueue(
                            applicationContext,
                            userVintage!!
                        )

                        // arg_year_changed tells the caller that the vintage of this user vintage
                        // changed.
                        val intent = Intent()
                        intent.putExtra(
                            "arg_year_changed",
                            true
                        )
                        setResult(Activity.RESULT_OK, intent)
                        supportFinishAfterTransition()
                    }
                }
            })
    }

    /**
     * Request codes 1 and 2 are handled alike: an OK result returns arg_wine_changed and closes
     * this screen, and any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 // add wine request
                -> if (resultCode == Activity.RESULT_OK) {
                        val resultIntent = Intent()
                        resultIntent.putExtra(
                            "arg_wine_changed",
                            true
                        )
                        setResult(Activity.RESULT_OK, resultIntent)
                        supportFinishAfterTransition()
                    }
            2
                -> if (resultCode == Activity.RESULT_OK) {
                    val resultIntent = Intent()
                    resultIntent.putExtra(
                        "arg_wine_changed",
                        true
                    )
                    setResult(Activity.RESULT_OK, resultIntent)
                    supportFinishAfterTransition()
                }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Pending requests are cancelled and the dialog is dismissed, so no callback or window
     * outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (wineryCall != null) {
            wineryCall?.cancel()
            wineryCall = null
        }
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
        if (vintageCall != null) {
            vintageCall!!.cancel()
            vintageCall = null
        }
        if (rematchCall != null) {
            rematchCall!!.cancel()
            rematchCall = null
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are delivered only between onStart and onStop; the direct call from
        // checkWineryReviewStatus does not depend on this registration.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Ignores events for other wineries. It queries the local database for up to ten other wines
     * of the same winery and type, ordered by ratings count, and shows one vintage of each.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: WineryWinesLoadedEvent) {
        if (event.itemId == userVintage!!.local_vintage.local_wine.winery_id.toLong()) {
            val theWine = userVintage!!.local_vintage.local_wine

            val vintages = ArrayList<Vintage>(10)
            // The values follow the order of the three ? placeholders: current wine id, winery id
            // and type number. A missing type counts as WineType.UNKNOWN.
            val wineIdWineryIdTypeId = ArrayList<Any>()
            wineIdWineryIdTypeId.add(userVintage!!.local_vintage.wine_id)
            wineIdWineryIdTypeId.add(theWine.winery_id)
            if (theWine.type_id != null) {
                wineIdWineryIdTypeId.add(theWine.type_id.number())
            } else {
                wineIdWineryIdTypeId.add(WineType.UNKNOWN.number())
            }
            // Other wines of the same winery and type, most rated first
            val rawQuery = StringBuilder(" JOIN WINE_STATISTICS WS ON WS.").append(
                    WineStatisticsDao.Properties.Id.columnName).append(" = T.").append(
                    WineDao.Properties.Id.columnName).append(" WHERE T.").append(
                    WineDao.Properties.Id.columnName).append(" <> ?  AND T.").append(
                    WineDao.Properties.Winery_id.columnName).append(" = ?  AND T.").append(
                    WineDao.Properties.Type_id.columnName).append(" = ?  ORDER BY WS.").append(
                    WineStatisticsDao.Properties.Ratings_count.columnName).append(
                " DESC LIMIT 10").toString()
            val wines = DatabaseHelper.getWineDao2().queryRawCreateListArgs(rawQuery, wineIdWineryIdTypeId).list()

            for (wine in wines) {
                var vintage: Vintage? = null

                val builder = DatabaseHelper.getVintageDao2().queryBuilder()
                // Prefers the vintage with the same year as the user's vintage.
                builder.where(VintageDao.Properties.Wine_id.eq(wine.id), VintageDao.Properties.Year.eq(userVintage!!.local_vintage.year))
                builder.limit(1)
                vintage = builder.unique() as Vintage?

                if (vintage == null) {
                    // Otherwise any one vintage of that wine is used; without ordering, it is
                    // whichever row the query returns first. Wines with no local vintage are left
                    // out.
                    val averageVintageBuilder = DatabaseHelper.getVintageDao2().queryBuilder()
                    averageVintageBuilder.where(VintageDao.Properties.Wine_id.eq(wine.id))
                    averageVintageBuilder.limit(1)
                    vintage = averageVintageBuilder.unique() as Vintage?
                }
                if (vintage != null) {
                    vintages.add(vintage)
                }
            }

            // The bar fades only when there is something to show or the review is completed;
            // otherwise it stays as it is.
            if (!vintages.isEmpty() || wineryReviewCompleted) {
                progressBar!!.animate()
                    .alpha(0.0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            progressBar!!.visibility = View.GONE
                            // A completed winery with no other wines hides the empty list.
                            if (vintages.isEmpty()) {
                                winesRecyclerView!!.visibility = View.GONE
                            }
                        }
                    })
            }

            if (!vintages.isEmpty()) {
                winesRecyclerView!!.setHasFixedSize(true)
                // Clicks on these boxes come back to onVintageClick.
                winesRecyclerView!!.adapter = VintageBoxAdapter(
                    this, VintageMapper.toSearchItems(vintages, null))
            }
        }
    }

    /**
     * arg_close finishes this screen and returns the incoming intent as its OK result.
     * arg_add_wine opens the add-wine screen the same way the report button does.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getBooleanExtra("arg_close", false)) {
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (intent.getBooleanExtra("arg_add_wine", false)) {
            val intent1 = Intent()
            intent1.setClassName(this, "com.soltator.activities.AddWineActivity")
            intent1.putExtra("local_wine_id", userVintage!!.local_id)
            try {
                startActivityForResult(intent1, 1)
            } catch (e: ActivityNotFoundException) {
                // The add wine screen is not available
            }

        }
    }

    /**
     * Does nothing; the suggestions are loaded once in onEventMainThread.
     */
    override fun onLoadMore() {
    }

    override fun onVintageClick(
        searchWine: ProfileSearchHelper,
        position: Int
    ) {
        // The local vintage of the chosen wine with the same year is looked up only for analytics.
        // If there is none, the search item's id is reported instead.
        val builder = DatabaseHelper.getVintageDao2().queryBuilder()
        builder.where(VintageDao.Properties.Wine_id.eq(searchWine.getWineId()),
            VintageDao.Properties.Year.eq(userVintage!!.local_vintage.year))
        builder.limit(1)
        val sldVintage = builder.unique() as Vintage?
        val propsChangedWineChosen: Array<Serializable> = arrayOf(
            "From",
            "Suggested list",
            "Previous vintage id",
            userVintage!!.vintage_id,
            "New Vintage id",
            if (sldVintage != null) sldVintage.id else searchWine.id,
            "List length",
            position
        )
        Analytics.getInstance().track(
            Analytics.AnalyticsEvent.WINE_EDIT_CHOSEN_WINE,
            propsChangedWineChosen
        )
        val intent = Intent(this, ChangeWineConfirmationActivity::class.java)
        intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage!!.local_id)
        // The confirmation screen always gets the search item's id, whatever the lookup above
        // found.
        intent.putExtra("arg_new_vintage_id", searchWine.id)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Closing through the up button is tracked as a cancel. The ?. calls let it run even
        // without a user vintage or label scan.
        if (android.R.id.home == item.itemId) {
            val propsChangedCanceled: Array<Serializable?> = arrayOf(
                "Vintage id",
                userVintage?.id,
                "Label id",
                userVintage?.labelScan?.id
            )
            Analytics.getInstance().track(
                Analytics.AnalyticsEvent.WINE_EDIT_CANCEL,
                propsChangedCanceled
            )
            supportFinishAfterTransition()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_ZERO: Int = 0
    }
}
