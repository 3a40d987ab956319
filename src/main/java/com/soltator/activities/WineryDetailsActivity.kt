/*
 * Shows one winery: a header with its name, region, winemaker and rating figures, above a
 * four-button tab bar that drives a ViewPager of three wine-list pages and a map page. init
 * resolves the winery from the launching intent's data and the local database, and the view
 * model's winery LiveData passes it to the activity and the pager adapter. Each onResume calls
 * loadWinery, which asks the view model for fresh details and, once a winery is known, reads its
 * wines into the list fragments, starts a Firebase view action and queues a background wines job.
 * EventBus events for loaded wines and vintage availability refresh the lists, and onStop ends the
 * view action and unregisters from the bus.
 */
package com.soltator.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.ui.WineryDetailsObserver
import app.ui.WineryPageChangeListener
import app.jobs.WineryWinesJob
import app.holders.VintageAvailabilityMap
import app.holders.WineryWinesLoadedEvent
import com.google.firebase.appindexing.Action
import com.google.firebase.appindexing.FirebaseUserActions
import com.google.firebase.appindexing.builders.Actions
import com.soltator.databasemanager.vivinomodels.Place
import com.soltator.databasemanager.vivinomodels.Wine
import com.soltator.databasemanager.vivinomodels.WineDao
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.databasemanager.vivinomodels.WineryDao
import com.soltator.fragmentactivities.GoogleMapFragment
import com.soltator.fragments.WineryListFragment
import com.soltator.viewModels.WineryDetailsViewModel
import com.soltator.views.ViewUtils
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import databinding.WineryDetailBinding
import soltator.web.app.R
import app.ui2.ViewModelHelper
import app.ui2.AppConfigManager
import app.locale.LocaleProvider
import soltator.database.DatabaseHelper
import androidx.core.content.ContextCompat

class WineryDetailsActivity : BaseFragmentActivity(), View.OnClickListener {

    /**
     * Zero means no winery could be resolved, and init then closes the screen;
     * onEventMainThread(Winery?) overwrites it with the id of each non-null winery it receives.
     */
    @JvmField
    var wineryId: Long = 0
    /** Wines whose prices the tabs have requested (at most once each), and those requests' job ids. */
    @JvmField
    val pendingIds = HashSet<Long>()
    @JvmField
    val subscribedIds = HashSet<String>()
    @JvmField
    var seoName: String? = null
    @JvmField
    var winery: Winery? = null
    /**
     * The view action started by indexWineryView; onStop ends it and clears this field.
     */
    private var indexingAction: Action? = null
    /**
     * Result of the last database query in refreshWines; it is also pushed into the pager adapter
     * so fragments created later receive it.
     */
    var wines: List<Wine>? = null
    @JvmField
    var pagerAdapter: WineryPagerAdapter? = null
    /**
     * Index 0 to 3 of the selected button: red, white, other, map. It matches the pager page with
     * the same index.
     */
    @JvmField
    var selectedTab: Int = DEFAULT_TAB

    lateinit var binding: WineryDetailBinding
    lateinit var viewModel: WineryDetailsViewModel;

    /**
     * Merged vintagesById entries from every accepted VintageAvailabilityMap event; a later event
     * overwrites entries with the same key.
     */
    val obj = HashMap<Any,Any>()
    val mMarkedHashSet = HashSet<Any>()
    val mCatchedHashSet = HashSet<Any>()



    companion object {
        const val DEFAULT_TAB = 0
    }

    /**
     * The view model is created before init, which observes it, and before onResume calls
     * loadWinery, which also needs it.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        eventTracker.trackScreen("Android - Wine Page - Winery Details")
        binding = WineryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            ViewUtils.setActionBarTypeface(this@WineryDetailsActivity)
        }
        binding.pager.addOnPageChangeListener(WineryPageChangeListener(this))
        // wines is still null here, so fragments get their lists later from refreshWines or when
        // the adapter creates them.
        pagerAdapter = WineryPagerAdapter(supportFragmentManager, wines)
        binding.pager.adapter = pagerAdapter
        binding.btnRedWines.setOnClickListener(this)
        binding.btnWhiteWines.setOnClickListener(this)
        binding.btnOtherWines.setOnClickListener(this)
        binding.btnLocationOnMap.setOnClickListener(this)
        // Passing true only styles the buttons for the default tab and leaves the pager where it
        // is.
        updateTabSelection(true)
        binding.offlineScreen.btnRetry.setOnClickListener { loadWinery() }

        // performClick sets selectedTab to 3 and asks the pager for page 3; onResume repeats the
        // pager move once a winery is loaded.
        if (intent.getBooleanExtra("arg_from_map", false)) {
            binding.btnLocationOnMap.performClick()
        }

        ViewModelHelper.getInstance()
        viewModel = ViewModelProvider(this)[WineryDetailsViewModel::class.java]
        init()
    }

    /**
     * With a winery already known, the pager is moved back to selectedTab before the details are
     * reloaded.
     */
    override fun onResume() {
        if (winery != null) {
            updateTabSelection(false)
        }
        loadWinery()
        super.onResume()
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // The back key is consumed here and handled in onKeyUp
        return if (keyCode == 4) {
            true
        } else super.onKeyDown(keyCode, keyEvent)
    }

    /**
     * Both the back key and the home button close the screen with the shared-element transition;
     * the reverse slide animation is applied only when the intent asked for "with_animation".
     */
    override fun onKeyUp(keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyCode == 4) {
            supportFinishAfterTransition()
            if (intent.getBooleanExtra("with_animation", false)) {
                overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation)
            }
            return true
        }
        return super.onKeyUp(keyCode, keyEvent)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            supportFinishAfterTransition()
            if (intent.getBooleanExtra("with_animation", false)) {
                overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation)
            }
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Each button stores its tab index and moves the pager to that page, so the button bar and the
     * pager stay in step.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnRedWines -> {
                selectedTab = 0
                updateTabSelection(false)
            }
            R.id.btnWhiteWines -> {
                selectedTab = 1
                updateTabSelection(false)
            }
            R.id.btnOtherWines -> {
                selectedTab = 2
                updateTabSelection(false)
            }
            R.id.btnLocationOnMap -> {
                selectedTab = 3
                updateTabSelection(false)
            }
            else -> {}
        }
    }

    /**
     * Every button is first reset to its inactive drawable and the smoke_backdrop color, then only
     * the selected one gets its active drawable and the smoke color. The pager moves only when
     * isDefaultTab is false and the adapter exists; a selectedTab outside 0 to 3 leaves all four
     * buttons inactive.
     */
    fun updateTabSelection(isDefaultTab: Boolean) {
        binding.btnRedWines.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(this, R.drawable.winetype_red),
            null,
            null
        )
        binding.btnWhiteWines.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(this, R.drawable.winetype_white),
            null,
            null
        )
        binding.btnOtherWines.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(this, R.drawable.winetype_other),
            null,
            null
        )
        binding.btnLocationOnMap.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(this, R.drawable.segment_map),
            null,
            null
        )
        binding.btnRedWines.setTextColor(ContextCompat.getColor(this, R.color.smoke_backdrop))
        binding.btnWhiteWines.setTextColor(ContextCompat.getColor(this, R.color.smoke_backdrop))
        binding.btnOtherWines.setTextColor(ContextCompat.getColor(this, R.color.smoke_backdrop))
        binding.btnLocationOnMap.setTextColor(ContextCompat.getColor(this, R.color.smoke_backdrop))
        when (selectedTab) {
            0 -> {
                binding.btnRedWines.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.winetype_red_active),
                    null,
                    null
                )
                binding.btnRedWines.setTextColor(ContextCompat.getColor(this, R.color.smoke))
                if (!isDefaultTab && pagerAdapter != null) {
                    binding.pager.setCurrentItem(0, true)
                    return
                }
                return
            }
            1 -> {
                binding.btnWhiteWines.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.winetype_white_active),
                    null,
                    null
                )
                binding.btnWhiteWines.setTextColor(ContextCompat.getColor(this, R.color.smoke))
                if (!isDefaultTab && pagerAdapter != null) {
                    binding.pager.setCurrentItem(1, true)
                    return
                }
                return
            }
            2 -> {
                binding.btnOtherWines.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.winetype_other_active),
                    null,
                    null
                )
                binding.btnOtherWines.setTextColor(ContextCompat.getColor(this, R.color.smoke))
                if (!isDefaultTab && pagerAdapter != null) {
                    binding.pager.setCurrentItem(2, true)
                    return
                }
                return
            }
            3 -> {
                binding.btnLocationOnMap.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.segment_map_active),
                    null,
                    null
                )
                binding.btnLocationOnMap.setTextColor(ContextCompat.getColor(this, R.color.smoke))
                if (!isDefaultTab && pagerAdapter != null) {
                    binding.pager.setCurrentItem(3, true)
                    return
                }
                return
            }
            else -> return
        }
    }

    /**
     * Captured before the request, so the observer knows whether a winery was already on screen
     * when it was registered.
     */
    fun loadWinery() {
        val willHasWineryData = winery != null
        // Shows the flipper's first child; refreshWines switches to the second only when the
        // winery has stored wines.
        binding.flipper.displayedChild = 0
        viewModel.getWineryDetails(wineryId, seoName)
        // Removing the old observer first keeps one observer per call; onResume and the retry
        // button both call this method, and each observe call would otherwise add another one.
        viewModel.wineryData.removeObservers(this)
        viewModel.wineryData.observe(this, WineryDetailsObserver(this, willHasWineryData))
        // Until a winery is known there is no local data to show, no view to index and no wines
        // job to queue.
        if (winery != null) {
            refreshWines()
            indexWineryView(winery!!)
            // A WineryWinesLoadedEvent whose itemId matches this wineryId runs refreshWines again
            // once the job reports back.
            jobManager.addJobInBackground(WineryWinesJob(wineryId, true))
        }
    }

    /**
     * This ends the view action that this screen's indexWineryView started, not one that another
     * screen has since stored in the shared config.
     */
    override fun onStop() {
        indexingAction?.let {
            FirebaseUserActions.getInstance(baseContext).end(it)
            if (AppConfigManager.getInstance().indexAction === it) AppConfigManager.getInstance().indexAction = null
            indexingAction = null
        }
        // After this the @Subscribe handlers below stop getting bus events.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }


    /**
     * The action is stored in AppConfigManager as well, and onStop clears that stored value only
     * while it is still this same instance.
     */
    fun indexWineryView(winery: Winery) {
        indexingAction = Actions.newView(
            winery.name,
            "https://www.wineapp.example/wineries/" + winery.seo_name
        )
        AppConfigManager.getInstance().indexAction = indexingAction
        FirebaseUserActions.getInstance(baseContext).start(indexingAction)
    }

    /**
     * Reads every stored wine whose winery_id equals wineryId and hands the list to the adapter
     * and to each list fragment already created. Needs onCreate to have built pagerAdapter; the
     * header is filled only when at least one wine is found.
     */
    fun refreshWines() {
        val queryBuilder = DatabaseHelper.getWineDao2().queryBuilder()
        // The empty array fills the vararg of further conditions, so only the winery_id condition
        // applies.
        queryBuilder.where(WineDao.Properties.Winery_id.eq(wineryId), *arrayOfNulls(0))
        wines = queryBuilder.list()
        val wineryPagerAdapter = pagerAdapter!!
        wineryPagerAdapter.wines = wines
        if (wines != null) {
            if (wineryPagerAdapter.redWinesFragment != null)
                wineryPagerAdapter.redWinesFragment?.setWines(wines)
            if (wineryPagerAdapter.whiteWinesFragment != null)
                wineryPagerAdapter.whiteWinesFragment?.setWines(wines)
            if (wineryPagerAdapter.otherWinesFragment != null)
                wineryPagerAdapter.otherWinesFragment?.setWines(wines)
        }

        if (!wines!!.isEmpty()) {
            // Example: vintage years "2018", "", "2015" give index 1, so the unnamed vintage goes
            // to the fragments and the wine keeps 2018 and 2015. Only the first vintage without a
            // year is taken out; a second one stays in the list.
            wines!!.forEach { wine ->
                wine.resetVintageList()
                val vintageList = wine.vintageList
                // The first vintage without a year is taken out of the list and handed to the fragments
                var indexOfUnknownYearVintage = -1
                for (i in vintageList.indices) {
                    if (vintageList[i].year.isNullOrEmpty()) {
                        indexOfUnknownYearVintage = i
                        break
                    }
                }

                if (indexOfUnknownYearVintage != -1) {
                    val pagerAdapter = pagerAdapter!!
                    val wineId: Long = wine.id!!
                    val uvv = vintageList.removeAt(indexOfUnknownYearVintage)

                    if (pagerAdapter.redWinesFragment != null)
                        pagerAdapter.redWinesFragment?.addUVVintage(wineId, uvv)
                    if (pagerAdapter.whiteWinesFragment != null)
                        pagerAdapter.whiteWinesFragment?.addUVVintage(wineId, uvv)
                    if (pagerAdapter.otherWinesFragment != null)
                        pagerAdapter.otherWinesFragment?.addUVVintage(wineId, uvv)
                }
            }

            // The winery header is written only here, so a winery with no stored wines keeps the
            // flipper on its first child.
            val winery = winery!!
            binding.flipper.displayedChild = 1
            binding.wineryName.text = winery.name
            val region = winery.local_region?.name
            var country = winery.local_region?.country
            // An empty region country falls back to the postal address country.
            if (TextUtils.isEmpty(country)
                && winery.address != null
                && !TextUtils.isEmpty(winery.address!!.country)
            ) country = winery.address!!.country

            // Example: region "Tuscany" with country "it" gives "Tuscany, Italy" for an English
            // language; with no region the text is just the country's display name, and with no
            // country it stays the region.
            var name: String? = region
            if (country != null) {
                val language = LocaleProvider.getInstance().language
                val displayCountry = Locale(language, country).displayCountry
                name = if (!TextUtils.isEmpty(region)) {
                    if (!TextUtils.isEmpty(displayCountry)) "$region, $displayCountry" else region
                } else displayCountry
            }

            if (TextUtils.isEmpty(country)) {
                binding.countryIcon.visibility = View.GONE
            } else {
                binding.countryIcon.visibility = View.VISIBLE
                binding.countryIcon.setImageDrawable(
                    ViewUtils.getCountryFlagDrawable(
                        applicationContext,
                        country
                    )
                )
            }

            if (!TextUtils.isEmpty(name)) {
                binding.regionCountryText.visibility = View.VISIBLE
                binding.regionCountryText.text = name
            } else {
                binding.regionCountryText.visibility = View.GONE
            }

            // When the winemaker line is hidden, the wine count is re-anchored below the region
            // row so no gap is left.
            if (TextUtils.isEmpty(winery.winemaker) || winery.winemaker.startsWith("null")) {
                binding.wineryWineMaker.visibility = View.GONE
                val layoutParams =
                    binding.wineryWineCount.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.BELOW, R.id.llForRegionCountry)
                binding.wineryWineCount.layoutParams = layoutParams
            } else {
                binding.wineryWineMaker.text =
                    String.format(getString(R.string.winemaker_space), winery.winemaker)
            }

            var wineCountStr = ""
            // A count of zero or missing statistics leaves the text empty rather than showing "0
            // wines".
            if (winery.wineryStatistics != null && winery.wineryStatistics.wines_count > 0) {
                wineCountStr = resources.getQuantityString(
                    R.plurals.wine_plural,
                    winery.wineryStatistics.wines_count,
                    winery.wineryStatistics.wines_count
                )
            }
            binding.wineryWineCount.text = wineCountStr

            // A 0f average is treated as no rating and shown as empty text.
            if (winery.wineryStatistics != null && winery.wineryStatistics.ratings_average != 0f) {
                binding.avgRating.text = winery.wineryStatistics.ratings_average.toString() + ""
            } else {
                binding.avgRating.text = ""
            }

            if (winery.wineryStatistics != null && winery.wineryStatistics.ratings_count != 0) {
                val totalRating = winery.wineryStatistics.ratings_count
                // The English number format groups thousands with commas, so 12345 ratings show as
                // "12,345"; the raw count still picks the plural form.
                val decimalFormat = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
                decimalFormat.apply {
                    decimalFormatSymbols.apply {
                        groupingSeparator = ','
                    }
                }

                binding.totalRating.text = resources.getQuantityString(
                    R.plurals.ratings_plural,
                    totalRating,
                    decimalFormat.format(winery.wineryStatistics.ratings_count)
                )

            } else {
                binding.totalRating.text = ""
            }

            // This uses the same rule as the adapter's getCount: a missing coordinate, or both
            // coordinates at exactly 0.0, means no location, so the map button is hidden. For
            // example, latitude 0.0 with longitude 10.0 still shows it.
            if (winery.latitude == null || winery.longitude == null || winery.latitude.toDouble() == 0.0 && winery.longitude.toDouble() == 0.0) {
                binding.btnLocationOnMap.visibility = View.GONE
            } else {
                binding.btnLocationOnMap.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Reads the intent data through the view model as a pair of id and seo name. A seo name takes
     * precedence and is looked up in the local winery table, and its id becomes the found row's id
     * or 0. Without one, the winery is deep-loaded by id.
     */
    fun init() {
        // Registered before the value is set, so the winery stored below also reaches
        // onEventMainThread through the LiveData.
        viewModel.winery.observe(this) { onEventMainThread(it) }
        val result = viewModel.getWineryId(intent.data)
        val seoName = result.second
        var wineryId = result.first
        val wineryDetails: Winery? = when {
            seoName != null -> {
                val queryBuilder = DatabaseHelper.getWineryDao2().queryBuilder();
                queryBuilder.where(WineryDao.Properties.Seo_name.eq(seoName), *arrayOfNulls(0))
                queryBuilder.limit(1)
                val found: Winery? = queryBuilder.unique()
                wineryId = found?.id ?: 0L
                found
            }
            else -> {
                DatabaseHelper.getWineryDao2().loadDeep(wineryId)
            }
        }
        viewModel.winery.value = wineryDetails
        this.wineryId = wineryId
        this.seoName = seoName
        // An unresolved winery, including a seo name with no local row, closes the screen before
        // any loading starts.
        if (this.wineryId == 0L) {
            supportFinishAfterTransition()
            return
        }
        // notifyDataSetChanged makes the pager read getCount again, since its page count depends
        // on the adapter's winery.
        if (pagerAdapter != null) {
            pagerAdapter!!.winery = this.winery
            pagerAdapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Stores the winery from the LiveData and hands it to the adapter, so the page count goes from
     * 0 to 3 or 4 once a winery arrives; a null winery sets the count back to 0 and keeps the old
     * wineryId.
     */
    private fun onEventMainThread(winery: Winery?) {
        this.winery = winery
        winery?.id?.let { wineryId = it }
        if (pagerAdapter != null) {
            pagerAdapter!!.winery = winery
            pagerAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onWebResponse(jsonObject: JSONObject, isSuccess: Boolean) {

    }

    /**
     * Events are accepted only for wine ids held in mCatchedHashSet. Each accepted event merges
     * its vintages into obj and redraws the adapter of every list fragment already created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(vintageAvailabilityMap: VintageAvailabilityMap) {
        if (mCatchedHashSet.contains(vintageAvailabilityMap.wineId)) {
            obj.putAll(vintageAvailabilityMap.vintagesById)
            if (pagerAdapter != null) {
                if (pagerAdapter!!.redWinesFragment != null && pagerAdapter!!.redWinesFragment!!.adapter != null) pagerAdapter!!.redWinesFragment!!.adapter!!.notifyDataSetChanged()
                if (pagerAdapter!!.whiteWinesFragment != null && pagerAdapter!!.whiteWinesFragment!!.adapter != null) pagerAdapter!!.whiteWinesFragment!!.adapter!!.notifyDataSetChanged()
                if (pagerAdapter!!.otherWinesFragment != null && pagerAdapter!!.otherWinesFragment!!.adapter != null) pagerAdapter!!.otherWinesFragment!!.adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Events for other wineries are ignored; the event must be non-null, since it is dereferenced
     * with !!.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: WineryWinesLoadedEvent?) {
        if (event!!.itemId == wineryId) {
            refreshWines()
        }
    }

    /**
     * Only the three list fragments that were created have their caches cleared; the map fragment
     * is left alone.
     */
    override fun onDestroy() {
        if (pagerAdapter != null) {
            if (pagerAdapter!!.redWinesFragment != null)
                pagerAdapter!!.redWinesFragment?.clearCache()
            if (pagerAdapter!!.whiteWinesFragment != null)
                pagerAdapter!!.whiteWinesFragment?.clearCache()
            if (pagerAdapter!!.otherWinesFragment != null)
                pagerAdapter!!.otherWinesFragment?.clearCache()
        }
        super.onDestroy()
    }

    /**
     * Builds the pages lazily and keeps each fragment in a field, so later calls return the same
     * instance. List fragments are created only once a winery is set; a page requested before then
     * yields null.
     */
    class WineryPagerAdapter(
        fragmentManager: FragmentManager,
        var wines: List<Wine>?
    ) : FragmentPagerAdapter(fragmentManager) {

        @JvmField
        var winery: Winery? = null
        var mapFragment: GoogleMapFragment? = null
        var redWinesFragment: WineryListFragment? = null
        var whiteWinesFragment: WineryListFragment? = null
        var otherWinesFragment: WineryListFragment? = null

        /**
         * Example: a winery with both coordinates present and not both 0.0 gets 4 pages, the last
         * being the map; otherwise it gets 3 and the map page is never requested.
         */
        override fun getCount(): Int {
            return when {
                winery == null -> 0
                winery!!.latitude == null || winery!!.longitude == null -> 3
                winery!!.latitude.toDouble() == 0.0 && winery!!.longitude!!.toDouble() == 0.0 -> 3
                else -> 4
            }
        }

        /**
         * Pages are asked for only while getCount is above 0, that is once a winery is known, so
         * the page exists by then.
         */
        override fun getItem(position: Int): Fragment = a(position)!!

        /**
         * Position 1 builds the list with type 2 and position 2 with type 0; every other position
         * falls through to the list built with type 1. A new list fragment receives the adapter's
         * wines if they are already loaded.
         */
        fun a(position: Int): Fragment? {

            return when (position) {
                1 -> {
                    if (whiteWinesFragment == null) {
                        if (winery != null) {
                            whiteWinesFragment = WineryListFragment.newInstance(2, winery!!)
                            if (wines != null) whiteWinesFragment!!.setWines(wines!!)
                        }
                    }
                    whiteWinesFragment
                }
                2 -> {
                    if (otherWinesFragment == null) {
                        if (winery != null) {
                            otherWinesFragment = WineryListFragment.newInstance(0, winery!!)
                            if (wines != null) otherWinesFragment!!.setWines(wines!!)
                        }
                    }
                    otherWinesFragment
                }
                3 -> {
                    // The map fragment is created on the first request, and its place is refreshed
                    // from the winery's coordinates on every request, so a changed winery moves
                    // the map.
                    if (mapFragment == null) {
                        mapFragment = GoogleMapFragment()
                    }
                    if (winery != null) {
                        val place = Place()
                        place.setLat(winery!!.latitude)
                        place.setLng(winery!!.longitude)
                        mapFragment!!.place = place
                    }
                    mapFragment!!
                }
                else -> {
                    if (redWinesFragment == null) {
                        if (winery != null) {
                            redWinesFragment = WineryListFragment.newInstance(1, winery!!)
                            if (wines != null) redWinesFragment!!.setWines(wines!!)
                        }
                    }
                    redWinesFragment

                }
            }
        }
    }
}
