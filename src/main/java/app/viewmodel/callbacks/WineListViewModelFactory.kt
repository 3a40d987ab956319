/*
 * Creates a WineListViewModel for ViewModelProvider from the stored arguments; create ignores
 * modelClass and casts the result to T.
 */
package app.viewmodel.callbacks

import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.filter2.WineFilter

class WineListViewModelFactory(
    private val resources: Resources,
    private val extras: Bundle?,
    private val listName: String,
    private val wineListType: WineFilter,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // extras must be non-null here, or !! throws NullPointerException.
        return WineListViewModel(
            resources, extras!!, listName, wineListType
        ) as T
    }
}
