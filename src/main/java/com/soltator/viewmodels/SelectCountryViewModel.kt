/*
 * Supplies the country picker: countries and loading are LiveData for the screen, loadCountries
 * hands this view model to an imported loader, getCountries reads the stored rows in name order,
 * and withSectionHeaders turns a flat list into one with letter headers.
 */
package com.soltator.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.databasemanager.vivinomodels.Country
import com.soltator.databasemanager.vivinomodels.CountryDao
import com.soltator.models.ListItem
import com.soltator.retrofit.SoltatorGoRestInterface
import app.countryselect.loadCountries as loadCountriesIntoDatabase
import soltator.database.DatabaseHelper

class SelectCountryViewModel(val api: SoltatorGoRestInterface) : ViewModel() {

    val countries = MutableLiveData<List<Country>>()

    val loading = MutableLiveData<Boolean>()

    /**
     * Downloads the countries into the database and posts them, in name order, to countries. A
     * blocking call: run it off the main thread.
     */
    fun loadCountries() {
        loadCountriesIntoDatabase(this)
    }

    /**
     * A header is added the first time a title's first character is seen, so Albania, Algeria,
     * Brazil gives A, Albania, Algeria, B, Brazil; letters are case-sensitive, and every title
     * must be non-null and non-empty or this throws.
     */
    fun withSectionHeaders(list: List<ListItem>): ArrayList<ListItem> {
        val items = arrayListOf<ListItem>()
        val h = hashSetOf<Char>()
        if(list.isNotEmpty()) {
            list.forEach { item ->
                val title = item.title!!
                if(h.contains(title.first())) {
                    items.add(ListItem(false, title, item.subtitle))
                } else {
                    h.add(title.first())
                    //add header
                    items.add(ListItem(true, title.first().toString()))
                    items.add(ListItem(false, title, item.subtitle))
                }
            }
        }
        return items
    }

    companion object {

        /**
         * Reads every stored country from the database, sorted by name ascending.
         */
        fun getCountries() = DatabaseHelper.getCountryDao().queryBuilder().apply {
            orderAsc(CountryDao.Properties.Name)
        }.list()
    }


}
