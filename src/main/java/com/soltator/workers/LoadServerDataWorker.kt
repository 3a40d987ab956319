/*
 * Refreshes locally stored reference data from a REST backend in a background WorkManager job:
 * countries, currencies, experience levels, grapes, foods, wine styles with their link tables,
 * wine types, volumes, regions and flavor detection rules. performWork runs these sections in a
 * fixed order. Each section checks its own SharedPreferences timestamp, and most also check
 * whether their table is empty, before calling the API synchronously and writing the rows inside a
 * DatabaseHelper transaction. A section stores a new timestamp only after a successful fetch, so a
 * failed section is tried again on the next run. Scheduler enqueues the job and can expire every
 * timestamp to force a full refresh.
 */
package com.soltator.workers

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import network2.ApiClient
import com.google.gson.stream.JsonReader
import com.soltator.databasemanager.othermodels.DetectionRules
import com.soltator.databasemanager.vivinomodels.DaoSession
import com.soltator.databasemanager.vivinomodels.DbCurrency
import com.soltator.databasemanager.vivinomodels.DetectionRule
import com.soltator.databasemanager.vivinomodels.FoodToWineStyle
import com.soltator.databasemanager.vivinomodels.Grape
import com.soltator.databasemanager.vivinomodels.GrapeToRegion
import com.soltator.databasemanager.vivinomodels.GrapeToRegionDao
import com.soltator.databasemanager.vivinomodels.GrapeToWineStyle
import com.soltator.databasemanager.vivinomodels.Region
import com.soltator.databasemanager.vivinomodels.Volume
import com.soltator.databasemanager.vivinomodels.WineStyleFacts
import com.soltator.databasemanager.vivinomodels.WineStyleRelated
import com.soltator.restmanager.vivinomodels.CountryBackend
import com.soltator.restmanager.vivinomodels.FoodBackend
import com.soltator.restmanager.vivinomodels.RegionBackend
import com.soltator.restmanager.vivinomodels.WineImageBackend
import com.soltator.restmanager.vivinomodels.WineStyleBackend
import com.soltator.restmanager.vivinomodels.WineStyleLevelBackend
import com.soltator.restmanager.vivinomodels.WineTypeBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import app.ui2.CountryQueries
import app.ui2.FlavorKeywordDetector
import app.ui2.RegionSync
import soltator.database.DatabaseHelper
import json.GsonProvider
import labelscan.LabelScanManager
import okhttp3.ResponseBody
import java.io.IOException

/**
 * Each run makes one pass through all sections. The preferences, daoSession and restInterface it
 * reads come from ConnectedWorker.
 */
class LoadServerDataWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {

    object Scheduler {
        /**
         * The request runs only with a connected network and carries empty input data. It is
         * enqueued as unique work named after its single tag, "LoadServerDataWorker", with
         * REPLACE. A new call therefore replaces a request already pending or running under that
         * name instead of queueing a second one. The result future is fetched but not waited on.
         */
        fun enqueue(context: Context) {
            val workRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(LoadServerDataWorker::class.java)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .setInputData(Data.Builder().build())
                    .addTag("LoadServerDataWorker")
                    .build()
            System.currentTimeMillis()
            WorkManager.getInstance(context)
                    .enqueueUniqueWork(workRequest.tags.elementAt(0), ExistingWorkPolicy.REPLACE, workRequest)
                    .result
        }

        /**
         * Sets every refresh key, including "next_update" used by loadRegions, to one millisecond
         * before its own call of currentTimeMillis. Each section of the next run then finds its
         * stored time already passed and fetches again. For example, a run that stores 999 at time
         * 1000 and is followed by a check at 1005 gives 999 <= 1005 in the countries test and 999
         * > 1005 false in the grapes test, so both sections load.
         */
        fun expireUpdateTimes(sharedPreferences: SharedPreferences) {
            val edit: SharedPreferences.Editor = sharedPreferences.edit()
            edit.putLong("winestyles_next_update", System.currentTimeMillis() - 1)
            edit.putLong("wineexperience_next_update", System.currentTimeMillis() - 1)
            edit.putLong("wine_types_next_update", System.currentTimeMillis() - 1)
            edit.putLong("foods_next_update", System.currentTimeMillis() - 1)
            edit.putLong("grapes_next_update", System.currentTimeMillis() - 1)
            edit.putLong("volumes_next_update", System.currentTimeMillis() - 1)
            edit.putLong("currencies_next_update", System.currentTimeMillis() - 1)
            edit.putLong("countries_next_update", System.currentTimeMillis() - 1)
            edit.putLong("userstyles_next_update", System.currentTimeMillis() - 1)
            edit.putLong("detection_rules_next_update", System.currentTimeMillis() - 1)
            edit.putLong("next_update", System.currentTimeMillis() - 1)
            edit.apply()
        }
    }

    /**
     * Sections run strictly one after another on the worker thread, and every request is a
     * blocking execute call. An IOException in one section is logged and the pass moves on to the
     * next section.
     */
    override fun performWork(): ListenableWorker.Result {
        val startTime: Long = System.currentTimeMillis()
        val currentTimeMillis: Long = System.currentTimeMillis()
        val prefs: SharedPreferences = preferences
        val session: DaoSession = daoSession
        val restApi: SoltatorGoRestInterface = restInterface
        // Countries are fetched when the stored time has been reached or the table is empty. A
        // missing key defaults to the same currentTimeMillis, so 1000 <= 1000 makes the first run
        // fetch. Existing countries are not deleted first; each entry goes through
        // CountryQueries.saveCountry.
        if (prefs.getLong("countries_next_update", currentTimeMillis) <= currentTimeMillis || session.getCountryDao().count() == 0L
        ) {
            try {
                val countriesResponse = restApi.getCountries(false, true).execute()
                if (countriesResponse.isSuccessful) {
                    DatabaseHelper.beginNonExclusiveTransaction()
                    try {
                        val countries = countriesResponse.body() as Array<CountryBackend>?
                        if (countries != null) {
                            for (countryBackend in countries) {
                                CountryQueries.saveCountry(countryBackend)
                            }
                        }
                        // The transaction is marked successful only after every country is saved.
                        // If a save throws, the finally block ends the transaction without that
                        // mark and the refresh time below is never written.
                        DatabaseHelper.setTransactionSuccessful()
                    } finally {
                        DatabaseHelper.endTransaction()
                    }
                    // next refresh in five days
                    prefs.edit().putLong("countries_next_update", System.currentTimeMillis() + 432000000).apply()
                }
            } catch (e: IOException) {
                Log.e("LoadServerDataWorker", "IOException", e)
            }
        }
        val currenciesCheckTime: Long = System.currentTimeMillis()
        // Same due test as countries. Currencies are written with insertOrReplace and no prior
        // delete, so rows missing from the response remain. An IllegalArgumentException is also
        // caught here, so a failure of that kind is logged instead of ending the run.
        if (prefs.getLong("currencies_next_update", System.currentTimeMillis()) <= currenciesCheckTime || session.getDbCurrencyDao().count() == 0L
        ) {
            try {
                val currenciesResponse = restApi.getDbCurrencies().execute()
                if (currenciesResponse.isSuccessful) {
                    DatabaseHelper.beginNonExclusiveTransaction()
                    try {
                        val currencies = currenciesResponse.body() as List<DbCurrency>?
                        if (currencies != null) {
                            for (dbCurrency in currencies) {
                                session.getDbCurrencyDao().insertOrReplace(dbCurrency)
                            }
                        }
                        DatabaseHelper.setTransactionSuccessful()
                    } finally {
                        DatabaseHelper.endTransaction()
                    }
                    prefs.edit().putLong("currencies_next_update", System.currentTimeMillis() + 432000000).apply()
                }
            } catch (e: IOException) {
                Log.e("LoadServerDataWorker", "IOException", e)
            } catch (e: IllegalArgumentException) {
                Log.e("LoadServerDataWorker", "IllegalArgumentException", e)
            }
        }
        val levelsCheckTime: Long = System.currentTimeMillis()
        // The test is inverted compared with countries: the section is skipped only while the
        // stored time is still in the future and the table has rows. Otherwise all levels are
        // deleted and the response is inserted in their place.
        if (prefs.getLong("wineexperience_next_update", System.currentTimeMillis()) > levelsCheckTime && session.getWineStyleLevelDao().count() != 0L) {
            prefs.getLong("wineexperience_next_update", System.currentTimeMillis())
        } else {
            try {
                val levelsResponse = restApi.wineExperienceLevels.execute()
                if (levelsResponse.isSuccessful) {
                    DatabaseHelper.beginNonExclusiveTransaction()
                    try {
                        session.getWineStyleLevelDao().deleteAll()
                        for (wineStyleLevelBackend in levelsResponse.body()!! as List<WineStyleLevelBackend>) {
                            // The nested thresholds.ratings_count value is copied onto a top-level
                            // field of the same object before that object is handed to the DAO.
                            wineStyleLevelBackend.setThresholds_ratings_count(wineStyleLevelBackend.thresholds.ratings_count)
                            session.getWineStyleLevelDao().insertOrReplace(wineStyleLevelBackend)
                        }
                        DatabaseHelper.setTransactionSuccessful()
                    } finally {
                        DatabaseHelper.endTransaction()
                    }
                    prefs.edit().putLong("wineexperience_next_update", System.currentTimeMillis() + 432000000).apply()
                }
            } catch (e: IOException) {
                Log.e("LoadServerDataWorker", "IOException", e)
            }
        }
        val grapesCheckTime: Long = System.currentTimeMillis()
        // Here the default for a missing key is grapesCheckTime itself, so grapesCheckTime >
        // grapesCheckTime is false and the grapes are fetched. The body is read before the
        // transaction opens, and the grape table is cleared and refilled through DatabaseHelper's
        // DAO.
        if (prefs.getLong("grapes_next_update", grapesCheckTime) > grapesCheckTime && session.getGrapeDao().count() != 0L) {
            prefs.getLong("grapes_next_update", System.currentTimeMillis())
        } else {
            try {
                val grapesResponse = restApi.allGrapes.execute()
                if (grapesResponse.isSuccessful) {
                    val grapes = grapesResponse.body()
                    DatabaseHelper.beginNonExclusiveTransaction()
                    try {
                        DatabaseHelper.getGrapeDao().deleteAll()
                        for (grape in grapes!!) {
                            DatabaseHelper.getGrapeDao().insert(grape)
                        }
                        DatabaseHelper.setTransactionSuccessful()
                    } finally {
                        DatabaseHelper.endTransaction()
                    }
                    prefs.edit().putLong("grapes_next_update", System.currentTimeMillis() + 432000000).apply()
                }
            } catch (e: IOException) {
                Log.e("LoadServerDataWorker", "IOException", e)
            }
        }
        val foodsCheckTime: Long = System.currentTimeMillis()
        // Same skip rule as grapes, with foodsCheckTime as the default. On a successful response
        // the food table is emptied and rebuilt from the response.
        if (prefs.getLong("foods_next_update", foodsCheckTime) > foodsCheckTime && session.getFoodDao().count() != 0L) {
            prefs.getLong("foods_next_update", System.currentTimeMillis())
        } else {
            try {
                val foodsResponse = restApi.foods.execute()
                if (foodsResponse.isSuccessful) {
                    DatabaseHelper.beginNonExclusiveTransaction()
                    try {
                        session.getFoodDao().deleteAll()
                        val foods = foodsResponse.body() as List<FoodBackend>?
                        if (foods != null) {
                            for (foodBackend in foods) {
                                val backgroundImageBackend: WineImageBackend? = foodBackend.background_image
                                // Only images with variations are saved through LabelScanManager,
                                // and the food then refers to the image by its location. A food
                                // without such an image keeps background_image_id as the response
                                // set it.
                                if (backgroundImageBackend != null && backgroundImageBackend.variations != null) {
                                    LabelScanManager.saveWineImage(backgroundImageBackend)
                                    foodBackend.background_image_id = foodBackend.background_image.location
                                }
                                session.getFoodDao().insert(foodBackend)
                                // Detaching after the insert removes the entity from the session's
                                // identity scope, so the session does not keep a reference to
                                // every food written in this loop.
                                session.getFoodDao().detach(foodBackend)
                            }
                        }
                        DatabaseHelper.setTransactionSuccessful()
                    } finally {
                        DatabaseHelper.endTransaction()
                    }
                    prefs.edit().putLong("foods_next_update", System.currentTimeMillis() + 432000000).apply()
                }
            } catch (e: IOException) {
                Log.e("LoadServerDataWorker", "IOException", e)
            }
        }
        val stylesCheckTime: Long = System.currentTimeMillis()
        // When the styles are due, the facts, grape links, related styles and food links are
        // cleared inside the transaction before the request is sent. If the response is
        // unsuccessful or reading it throws, the transaction is never marked successful, and the
        // finally block ends it with those deletes. The style rows themselves are not cleared;
        // they are replaced one at a time.
        if (prefs.getLong("winestyles_next_update", System.currentTimeMillis()) > stylesCheckTime && session.getWineStyleDao().count() != 0L) {
            prefs.getLong("winestyles_next_update", System.currentTimeMillis())
        } else {
            DatabaseHelper.beginNonExclusiveTransaction()
            try {
                session.getWineStyleFactsDao().deleteAll()
                session.getGrapeToWineStyleDao().deleteAll()
                session.getWineStyleRelatedDao().deleteAll()
                session.getFoodToWineStyleDao().deleteAll()
                val response = restApi.wineStyles.execute()
                if (response.isSuccessful) {
                    val responseBody = response.body() as ResponseBody?
                    val jsonReader: JsonReader = JsonReader(responseBody!!.charStream())
                    try {
                    // the styles array is read one element at a time
                    jsonReader.beginArray()
                    while (jsonReader.hasNext()) {
                        // Each call consumes exactly one array element from the shared reader and
                        // leaves it positioned at the next element.
                        val wineStyleBackend: WineStyleBackend? = GsonProvider.gson.fromJson(jsonReader, WineStyleBackend::class.java)
                        if (wineStyleBackend!!.grapes != null) {
                            for (grapeBackend in wineStyleBackend.grapes) {
                                // Each grape entry becomes one GrapeToWineStyle row, with null as
                                // its first value, holding the typically flag and the grape and
                                // style ids converted to Long.
                                session.getGrapeToWineStyleDao().insertOrReplace(GrapeToWineStyle(null, grapeBackend.typically, grapeBackend.id.toLong(), wineStyleBackend.id.toLong()))
                            }
                        }
                        if (wineStyleBackend.interesting_facts != null) {
                            for (stringValue in wineStyleBackend.interesting_facts) {
                                session.getWineStyleFactsDao().insertOrReplace(WineStyleFacts(null, wineStyleBackend.id, stringValue))
                            }
                        }
                        if (wineStyleBackend.related_wine_styles != null) {
                            for (i in wineStyleBackend.related_wine_styles) {
                                try {
                                    session.getWineStyleRelatedDao().insert(WineStyleRelated(wineStyleBackend.id, i))
                                } catch (e: Exception) {
                                    // a failed insert of a related style is skipped
                                }
                            }
                        }
                        if (wineStyleBackend.food != null) {
                            for (foodBackend2 in wineStyleBackend.food) {
                                session.getFoodToWineStyleDao().insertOrReplace(FoodToWineStyle(null, foodBackend2.id.toLong(), wineStyleBackend.id.toLong()))
                            }
                        }
                        val regionBackend: RegionBackend? = wineStyleBackend.region
                        if (regionBackend != null) {
                            // The nested region is stored through RegionSync.upsertRegion. When a
                            // region comes back, its id is copied into region_id on the style
                            // before the style is saved.
                            val region: Region? = RegionSync.upsertRegion(regionBackend, null, null)
                            if (region != null) {
                                wineStyleBackend.region_id = region.id
                            }
                            if (wineStyleBackend.region.grapes != null) {
                                // The grape links of this region are rebuilt. All GrapeToRegion
                                // rows with its RegionId are deleted without detaching cached
                                // entities, and then one row is inserted per grape id. Styles that
                                // share a region repeat this same rebuild.
                                session.getGrapeToRegionDao().queryBuilder()
                                        .where(GrapeToRegionDao.Properties.RegionId.eq(wineStyleBackend.region.id))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities()
                                for (grapeId in wineStyleBackend.region.grapes) {
                                    session.getGrapeToRegionDao().insertOrReplace(
                                            GrapeToRegion(null, grapeId, wineStyleBackend.region.id.toLong())
                                    )
                                }
                            }
                        }
                        val backgroundImageBackend2: WineImageBackend? = wineStyleBackend.background_image
                        if (backgroundImageBackend2 != null && backgroundImageBackend2.variations != null) {
                            LabelScanManager.saveWineImage(backgroundImageBackend2)
                            wineStyleBackend.background_image_id = wineStyleBackend.background_image.location
                        }
                        // As with foods, insertOrReplace followed by detach keeps the row current
                        // without the session holding every parsed style.
                        session.getWineStyleDao().insertOrReplace(wineStyleBackend)
                        session.getWineStyleDao().detach(wineStyleBackend)
                    }
                    // The success mark and the next refresh time are set only once hasNext reports
                    // no further elements. A failure partway through the array leaves the whole
                    // pass unmarked.
                    DatabaseHelper.setTransactionSuccessful()
                    prefs.edit().putLong("winestyles_next_update", System.currentTimeMillis() + 432000000).apply()
                    jsonReader.endArray()
                    } finally {
                        jsonReader.close()
                    }
                }
            } catch (e: IOException) {
                Log.e("LoadServerDataWorker", "IOException", e)
            } finally {
                // Ends the transaction begun before the request on every path. That includes an
                // unsuccessful response and exceptions other than IOException, which still
                // propagate out of performWork.
                DatabaseHelper.endTransaction()
            }
        }
        val typesCheckTime: Long = System.currentTimeMillis()
        // Same skip rule and replace-all pattern as foods, including saving background images that
        // have variations and detaching each stored type.
        if (prefs.getLong("wine_types_next_update", System.currentTimeMillis()) > typesCheckTime && session.getWineTypeDao().count() != 0L) {
            prefs.getLong("wine_types_next_update", System.currentTimeMillis())
        } else {
            try {
                val typesResponse = restApi.wineTypes.execute()
                if (typesResponse.isSuccessful) {
                    DatabaseHelper.beginNonExclusiveTransaction()
                    try {
                        session.getWineTypeDao().deleteAll()
                        val wineTypes = typesResponse.body() as List<WineTypeBackend>?
                        if (wineTypes != null) {
                            for (wineTypeBackend in wineTypes) {
                                val backgroundImageBackend3: WineImageBackend? = wineTypeBackend.background_image
                                if (backgroundImageBackend3 != null && backgroundImageBackend3.variations != null) {
                                    LabelScanManager.saveWineImage(backgroundImageBackend3)
                                    wineTypeBackend.background_image_id = wineTypeBackend.background_image.location
                                }
                                session.getWineTypeDao().insertOrReplace(wineTypeBackend)
                                session.getWineTypeDao().detach(wineTypeBackend)
                            }
                        }
                        DatabaseHelper.setTransactionSuccessful()
                    } finally {
                        DatabaseHelper.endTransaction()
                    }
                    prefs.edit().putLong("wine_types_next_update", System.currentTimeMillis() + 432000000).apply()
                }
            } catch (e: IOException) {
                Log.e("LoadServerDataWorker", "IOException", e)
            }
        }
        // Volumes and regions apply their own due checks inside their methods.
        loadVolumes()
        loadRegions()
        // Detection rules are compared with the run's start time, and the default of 0 means a
        // missing key always triggers the load.
        if (prefs.getLong("detection_rules_next_update", 0L) < startTime) {
            try {
                loadDetectionRules()
                // The next time is stored only when loadDetectionRules returns without throwing;
                // an IOException is swallowed and the key is left unchanged. A call that completes
                // with an unsuccessful response still advances the key, because that case does not
                // throw.
                prefs.edit().putLong("detection_rules_next_update", System.currentTimeMillis() + 432000000).apply()
            } catch (e: IOException) {
            }
        }
        // Reached even when sections failed. Those sections keep their old times and are fetched
        // again on a later run.
        return successResult()
    }

    /**
     * Fetches rules for the language code from ApiClient and replaces the DetectionRule table. For
     * each flavor group, for each of its words, each alias becomes one DetectionRule(alias, group)
     * row. An unsuccessful response changes nothing. A successful response with a null body or
     * null flavors still clears the table and commits that empty state.
     */
    @Throws(IOException::class)
    fun loadDetectionRules() {
        val session: DaoSession = daoSession
        val rulesResponse = restInterface.getDetectionRules(ApiClient.getLanguageCode()).execute()
        if (rulesResponse.isSuccessful) {
            val detectionRules: DetectionRules? = rulesResponse.body() as DetectionRules?
            DatabaseHelper.beginNonExclusiveTransaction()
            try {
                session.getDetectionRuleDao().deleteAll()
                if (detectionRules != null && detectionRules.flavors != null) {
                    for (tasteCharacteristicData in detectionRules.flavors) {
                        for (word in tasteCharacteristicData.words) {
                            // Words without aliases add no rows.
                            if (word.aliases != null) {
                                for (alias in word.aliases) {
                                    session.getDetectionRuleDao()
                                            .insertOrReplace(DetectionRule(alias, tasteCharacteristicData.group))
                                }
                            }
                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful()
                // The stored FlavorKeywordDetector instance is set to null once the new rules are
                // marked successful.
                FlavorKeywordDetector.instance = null
            } finally {
                DatabaseHelper.endTransaction()
            }
        }
    }

    /**
     * Checked only against "next_update", not against an empty table. Every region in the response
     * is upserted through RegionSync inside one transaction opened with beginTransaction, not the
     * non-exclusive form used elsewhere. Any exception, including the one thrown by the non-null
     * assertion when the body is null, is swallowed by the catch below, and the key is left
     * unchanged.
     */
    fun loadRegions() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        val prefs: SharedPreferences = preferences
        if (prefs.getLong("next_update", currentTimeMillis) <= currentTimeMillis) {
            try {
                val regions = restInterface.regionsFull.execute().body()!! as List<RegionBackend>
                DatabaseHelper.beginTransaction()
                try {
                    for (regionBackend in regions) {
                        RegionSync.upsertRegion(regionBackend, null, null)
                    }
                    DatabaseHelper.setTransactionSuccessful()
                    // The next time is written inside the try, after the success mark but before
                    // endTransaction runs.
                    prefs.edit().putLong("next_update", System.currentTimeMillis() + 432000000).apply()
                } finally {
                    DatabaseHelper.endTransaction()
                }
            } catch (e: Exception) {
                // a failed region sync is skipped
            }
        }
    }

    /**
     * Skipped while the stored time is in the future and the volume table has rows; otherwise the
     * table is cleared and refilled from the response. A null body still leaves the table empty,
     * and the emptied table and new refresh time are still stored. An IOException is logged
     * without advancing the key.
     */
    fun loadVolumes() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        val prefs: SharedPreferences = preferences
        val session: DaoSession = daoSession
        if (prefs.getLong("volumes_next_update", System.currentTimeMillis()) > currentTimeMillis && session.getVolumeDao().count() != 0L) {
            prefs.getLong("volumes_next_update", System.currentTimeMillis())
        } else {
            try {
                val response = restInterface.volumes.execute()
                if (response.isSuccessful) {
                    DatabaseHelper.beginNonExclusiveTransaction()
                    try {
                        session.getVolumeDao().deleteAll()
                        val volumes = response.body() as List<Volume>?
                        if (volumes != null) {
                            for (volume in volumes) {
                                session.getVolumeDao().insert(volume)
                            }
                        }
                        DatabaseHelper.setTransactionSuccessful()
                        prefs.edit().putLong("volumes_next_update", System.currentTimeMillis() + 432000000).apply()
                    } finally {
                        DatabaseHelper.endTransaction()
                    }
                }
            } catch (e: IOException) {
                Log.e("LoadServerDataWorker", "IOException", e)
            }
        }
    }
}
