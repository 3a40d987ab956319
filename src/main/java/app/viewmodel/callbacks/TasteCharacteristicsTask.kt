/*
 * Loads a wine's taste characteristics for the vintage details view model and posts them to
 * tasteCharacteristics. Mode 0 only logs a breadcrumb and requeues the task in mode 1 on
 * viewModel.executor. Mode 1 fetches the data and drops flavors without primary keywords. It sorts
 * the remaining flavors and their keywords. It then resolves the user's vintage id, from memory
 * first and otherwise from the database, and fetches the user's own structure into
 * tasteData.selected. An IOException anywhere ends the work without posting.
 */
package app.viewmodel.callbacks

import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.jsonModels.TasteCharacteristics
import com.soltator.viewModels.VintageDetailsViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import soltator.database.DatabaseHelper
import java.io.IOException
import app.ui.FacetOrderComparator
import app.ui.SortComparator

class TasteCharacteristicsTask : Runnable {
    private val viewModel: VintageDetailsViewModel
    private val vintage: Vintage
    /**
     * 0 logs and requeues; any other value does the blocking network and database work.
     */
    private val mode: Int

    constructor(viewModel: VintageDetailsViewModel, vintage: Vintage, mode: Int) {
        this.mode = mode
        this.viewModel = viewModel
        this.vintage = vintage
    }

    override fun run() {
        when (mode) {
            0 -> {
                FirebaseCrashlytics.getInstance().log("LoadTasteCharacteristicsEvent")
                // The blocking execute() calls run as a separate task on the view model's
                // executor.
                viewModel.executor.execute(TasteCharacteristicsTask(viewModel, vintage, 1))
            }
            else -> {
                try {
                    val tasteCharacteristicsResponse = viewModel.api.getTasteCharacteristics(vintage.wine_id).execute()

                    if (tasteCharacteristicsResponse.isSuccessful) {
                        val tasteCharacteristics = tasteCharacteristicsResponse.body()
                        if (tasteCharacteristics != null) {
                            if (!tasteCharacteristics.flavor.isNullOrEmpty()) {
                                // Remove flavors without primary keywords before sorting
                                var index = 0
                                // The size is re-read each pass because removeAt shrinks the list,
                                // and index-- cancels the following index++, so the element
                                // shifted into this slot is checked next. Example: for [A with no
                                // keywords, B], A is removed at index 0, and index goes to -1 and
                                // then back to 0, so B is checked at 0.
                                while (index < tasteCharacteristics.flavor.size) {
                                    val flavor = tasteCharacteristics.flavor[index]
                                    if (flavor.primary_keywords.isNullOrEmpty()) {
                                        tasteCharacteristics.flavor.removeAt(index)
                                        index--
                                    }
                                    index++
                                }

                                val flavorCountComparator = FlavorCountComparator
                                // Flavors are ordered with FlavorCountComparator wrapped in
                                // SortComparator with argument 2, and each flavor's keywords are
                                // then ordered separately below.
                                tasteCharacteristics.flavor.sortWith(SortComparator(flavorCountComparator, 2))

                                for (flavor in tasteCharacteristics.flavor) {
                                    if (flavor.primary_keywords != null) {
                                        val comparator = FlavorKeywordComparator
                                        flavor.primary_keywords.sortWith(FacetOrderComparator(comparator, 1))
                                    }
                                }

                                // The lookup and the structure request sit inside the flavor
                                // branch, so a response without flavors never loads the user's own
                                // structure.
                                var userVintageId: Long? = null
                                val userVintage = viewModel.userVintage
                                if (userVintage != null) {
                                    // The in-memory user vintage wins and its local_id is cached.
                                    // If its id is null, the database lookup is still skipped,
                                    // because that lookup requires userVintage to be null.
                                    userVintageId = userVintage.id
                                    viewModel.cachedId = viewModel.userVintage!!.local_id
                                }
                                if (viewModel.userVintage == null && userVintageId == null) {
                                    // If the user vintage is not found in memory, find it in the database
                                    val loadUserVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder()
                                    // The query matches only rows for the current user and this
                                    // vintage that already have an id; they are sorted newest
                                    // created_at first, so index 0 is the latest.
                                    loadUserVintageQuery.where(
                                        UserVintageDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()),
                                        UserVintageDao.Properties.Vintage_id.eq(vintage.id),
                                        UserVintageDao.Properties.Id.isNotNull()
                                    )
                                    loadUserVintageQuery.orderDesc(UserVintageDao.Properties.Created_at)
                                    val userVintages = loadUserVintageQuery.list()
                                    if (!userVintages.isNullOrEmpty()) {
                                        userVintageId = userVintages[0].id
                                        viewModel.cachedId = userVintages[0].local_id
                                    }
                                }

                                // Load user defined characteristics
                                if (userVintageId != null) {
                                    // Runs only when an id was found in memory or in the database;
                                    // an unsuccessful response leaves tasteData.selected as it
                                    // was.
                                    val userVintageStructureResponse = viewModel.api.getUserVintageStructure(userVintageId).execute()

                                    if (userVintageStructureResponse.isSuccessful) {
                                        viewModel.tasteData.selected = userVintageStructureResponse.body() as TasteCharacteristics.Structure?
                                    }
                                }
                            } // if flavors are present    
                            // Posted whenever the body is non-null, including when flavor is null
                            // or empty and all the processing above was skipped.
                            viewModel.tasteCharacteristics.postValue(tasteCharacteristics)
                        }
                    }
                } catch (e: IOException) {
                    // Fail silently on IO
                }
            }
        }
    }
}
