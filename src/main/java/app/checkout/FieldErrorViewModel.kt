package app.checkout

import androidx.lifecycle.g1_2
import androidx.lifecycle.o0_2
import com.soltator.jsonModels.address.FieldError

/** ViewModel holding the address field errors */
class FieldErrorViewModel : g1_2() {

    val tag = FieldErrorViewModel::class.java.simpleName

    /**
     * Holds the whole list of field errors at once, not single errors.
     */
    val fieldErrors = o0_2<List<FieldError>>()
}
