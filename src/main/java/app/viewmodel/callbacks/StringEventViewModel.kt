/*
 * Open base view model exposing a single-delivery string event, fired through postString.
 */
package app.viewmodel.callbacks

import androidx.lifecycle.ViewModel
import app.ui2.SingleLiveEvent

open class StringEventViewModel : ViewModel() {
    val stringLiveData = SingleLiveEvent<String>()

    fun postString(str: String?) {
        stringLiveData.postValue(str)
    }
}
