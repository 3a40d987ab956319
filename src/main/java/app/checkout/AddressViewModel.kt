/*
 * Base view model that holds LiveData for validation errors and the address format, plus the REST
 * interface the worker classes call. With the no-argument constructor, api must be assigned before
 * use, or reading it throws UninitializedPropertyAccessException.
 */
package app.checkout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.jsonModels.address.FieldError
import com.soltator.retrofit.SoltatorGoRestInterface
import app.ui2.Result

abstract class AddressViewModel : ViewModel {
    val tag = AddressViewModel::class.java.simpleName
    val validationErrors: MutableLiveData<Result<List<FieldError?>?>> = MutableLiveData()
    val addressFormat: MutableLiveData<Result<AddressFormat?>> = MutableLiveData()

    lateinit var api: SoltatorGoRestInterface;

    constructor()
    constructor(api: SoltatorGoRestInterface) {
        this.api = api;
    }
}
