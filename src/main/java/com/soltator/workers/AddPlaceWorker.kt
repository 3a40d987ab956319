/*
 * Builds an add-place request from a locally stored place, sends it to the backend, and saves the
 * backend's reply against the same local id. enqueue puts the place and its type into a work
 * request. It appends that request to a unique chain named by the request's first tag, so queued
 * requests run one after another. For locations, performWork works out a country code and an
 * address from the stored address or the geocoder, and maps the category to its constant before
 * posting. Online shops skip both steps, and a failed HTTP status returns retry.
 */
package com.soltator.workers

import android.content.Context
import android.location.Geocoder
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.soltator.CoreApplication
import com.soltator.databasemanager.othermodels.Address
import com.soltator.databasemanager.vivinomodels.CountryDao
import com.soltator.databasemanager.vivinomodels.Place
import com.soltator.requestbodies.AddPlaceBody
import com.soltator.restmanager.R
import soltator.database.DatabaseHelper
import app.locale.LocaleProvider
import app.ui2.PlaceSaver
import app.workers.WorkRequestBuilder
import java.util.Collections
import java.util.Locale

/**
 * Creates a new place on the backend and saves the added place to the DB
 */
class AddPlaceWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {
    companion object {
        /**
         * Enqueues a worker
         *
         * @param context A Context instance
         * @param localPlace The place to add
         * @param placeType The place type
         */
        @JvmStatic
        fun enqueue(context: Context, localPlace: Place?, placeType: AddPlaceBody.Type) {
            val builder = WorkRequestBuilder(AddPlaceWorker::class.java)
            builder.addInput(localPlace)
            builder.addInput(placeType)
            val workRequest = builder.build()

            // With APPEND, a new request waits behind any unfinished work in the chain of that
            // name instead of replacing it.
            WorkManager.getInstance(context)
                    .beginUniqueWork(workRequest.tags.elementAt(0), ExistingWorkPolicy.APPEND, workRequest)
                    .enqueue()
        }
    }

    override fun performWork(): ListenableWorker.Result {
        // Both when branches assign requestBody and isOnlineShop before the request is sent.
        lateinit var requestBody: AddPlaceBody
        val place = daoSession.placeDao.load(getLong("place_local_id"))
        val isOnlineShop: Boolean
        // valueOf throws IllegalArgumentException if the stored type string matches no constant.
        when (AddPlaceBody.Type.valueOf(getString("place_type"))) {
            AddPlaceBody.Type.location -> {
                isOnlineShop = false
                // The user's country preference, or "us" when unset, is the fallback when neither
                // the stored address nor a geocoder result supplies a code.
                var countryCode = preferences.getString("pref_key_country", "us")
                var address: String? = null
                val addr: Address? = place.address

                val context = applicationContext
                if (addr != null) {
                    address = place.address.street
                    val countryName = place.address.country
                    val dao = DatabaseHelper.getCountryDao()
                    val country = dao.queryBuilder()
                            .where(CountryDao.Properties.Name.eq(countryName))
                            .unique()

                    // A country name with no matching row is kept as stored, or empty when absent.
                    countryCode = if (country != null) country.code else countryName ?: ""
                    // A full country name was stored instead of a code; map it back to its ISO code
                    if (countryCode.length > 2) {
                        // The map is keyed by displayCountry for each ISO code, which uses the
                        // default display locale rather than the built locale's language; with an
                        // English default, "Germany" maps to "DE".
                        val localIsoMap = HashMap<String, String>()
                        Locale.getISOCountries().forEach {
                            val language = LocaleProvider.getInstance().locale.language
                            val locale = Locale(language, it)
                            localIsoMap[locale.displayCountry] = it
                        }
                        // A name not found in the map stays in countryCode as the full name.
                        if (localIsoMap.containsKey(countryCode)) {
                            countryCode = localIsoMap[countryCode]
                            // The resolved code replaces the name in the place's address, so the
                            // stored place now holds the two-letter code.
                            val placeAddress = place.address
                            placeAddress.country = countryCode
                            place.address = placeAddress
                        }
                        daoSession.placeDao.update(place)
                    }
                } else if (Geocoder.isPresent()) {
                    val gcd = Geocoder(context)
                    val addresses = gcd.getFromLocation(place.lat.toDouble(), place.lng.toDouble(), 1)
                    if (!addresses.isNullOrEmpty()) {
                        countryCode = addresses[0].countryCode
                        // maxAddressLineIndex is -1 when the result has no address lines, and
                        // address then stays null.
                        if (addresses[0].maxAddressLineIndex != -1) {
                            address = addresses[0].getAddressLine(0)
                        }
                    }
                }

                val category = place.category
                val categoryList: MutableList<String> = arrayListOf()
                categoryList.addAll(context.resources.getStringArray(R.array.category_private_list_constants).toList())
                categoryList.addAll(context.resources.getStringArray(R.array.category_public_list_constants).toList())

                // Both lists are concatenated private-then-public in the same order, so the index
                // lookup below relies on the two lists having matching positions.
                val categoryListEng: MutableList<String> = arrayListOf()
                categoryListEng.addAll(context.resources.getStringArray(R.array.category_private_list).toList())
                categoryListEng.addAll(context.resources.getStringArray(R.array.category_public_list).toList())

                // Map the displayed category to its constant, falling back to the category itself
                val multiLingualCategory = categoryListEng.indexOf(place.category)
                // If place.category is the third entry of category_private_list, the third entry
                // of category_private_list_constants is sent; a category in neither list is sent
                // unchanged.
                val mEngCategory = if (multiLingualCategory >= 0)
                    categoryList[multiLingualCategory]
                else
                    category

                // countryCode!! throws NullPointerException if no step above left a country code.
                requestBody = AddPlaceBody.newLocation(place.lat, place.lng, mEngCategory, address, countryCode!!, place.website, place.name)
                // A Foursquare id, when present, is sent as an external reference.
                if (place.foursquare != null) {
                    requestBody.external_reference_type = "foursquare"
                    requestBody.external_reference_id = place.foursquare
                }
            }
            AddPlaceBody.Type.onlineshop ->  {
                isOnlineShop = true
                // Online shops send only coordinates, category, website and name, with no address
                // or country lookup.
                requestBody = AddPlaceBody.newOnlineShop(place.lat, place.lng, place.category, place.website, place.name)
            }
        }
        // execute() makes the HTTP call synchronously on the worker's thread.
        val response = restInterface.addPlace(CoreApplication.getCurrentUserId(), requestBody).execute()
        if (response.isSuccessful) {
            val placeBackend = response.body()!!
            // The backend place is given the local id before it is saved.
            placeBackend.local_id = getLong("place_local_id")
            PlaceSaver.savePlace(placeBackend, isOnlineShop)
            // refresh reloads the local entity from the database after the save.
            place.refresh()
        } else {
            // An error status is retried, so the place is still created on the server.
            return ListenableWorker.Result.retry()
        }
        return successResult()
    }
}
