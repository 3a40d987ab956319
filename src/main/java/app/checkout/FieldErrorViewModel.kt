/*
 * Holds address field errors as an observable LiveData list, tagged with the class's simple name.
 */
package app.checkout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.jsonModels.address.FieldError

/** ViewModel holding the address field errors */
class FieldErrorViewModel : ViewModel() {

    val tag = FieldErrorViewModel::class.java.simpleName

    val fieldErrors = MutableLiveData<List<FieldError>>()
}
