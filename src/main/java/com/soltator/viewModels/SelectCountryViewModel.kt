package com.soltator.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.databasemanager.vivinomodels.Country
import com.soltator.databasemanager.vivinomodels.CountryDao
import com.soltator.models.ListItem
import com.soltator.retrofit.SoltatorGoRestInterface
import soltator.database.DatabaseHelper

class SelectCountryViewModel(private val api: SoltatorGoRestInterface) : ViewModel() {

    val countries = MutableLiveData<List<Country>>()

    val loading = MutableLiveData<Boolean>()

    companion object {

        // Returns all countries ordered by Name ascending; the query runs on the calling thread.
        fun getCountries() = DatabaseHelper.getCountryDao().queryBuilder().apply {
            orderAsc(CountryDao.Properties.Name)
        }.list()

        // Inserts a header before the first item of each starting character, e.g. [Austria,
        // Argentina, Brazil] becomes [A, Austria, Argentina, B, Brazil]. Input should be sorted by
        // title, or later items fall under an earlier header. An empty title throws.
        fun withSectionHeaders(list: ArrayList<ListItem>): ArrayList<ListItem> {
            val items = arrayListOf<ListItem>()
            val h = hashSetOf<Char>()
            if(list.isNotEmpty()) {
                list.forEach { item ->
                    if(h.contains(item.title.first())) {
                        items.add(ListItem(false, item.title, item.code))
                    } else {
                        h.add(item.title.first())
                        //add header
                        items.add(ListItem(true, item.title.first().toString()))
                        items.add(ListItem(false, item.title, item.code))
                    }
                }
            }
            return items
        }
    }


}
