/*
 * Validates address fields with a blocking call on the caller's thread and reports on
 * validationErrors. It posts Success(null) when the server accepts the fields, Success with the
 * list when the server returns field errors, and Failure for anything thrown, parse failures
 * included; some rejections post nothing.
 */
package app.checkout

import com.google.gson.Gson
import com.soltator.jsonModels.address.ValidateFieldErrorResponse
import app.ui2.Result

class ValidateAddressCoroutine(
    private val isShipping: Boolean,
    private val viewModel: AddressViewModel,
    private val countryCode: String,
    private val fields: Map<String, String?>
) {
    fun execute() {
        try {
            val type = if (isShipping) SHIPPING else BILLING
            val body = viewModel.api.validateAddress(countryCode, type, fields).execute()
            if (!body.isSuccessful) {
                // Parses the error body text; without an error body, null is handed to the parser.
                val errorBody = body.errorBody()
                val `object` = Gson().fromJson(if (errorBody == null) null else errorBody.string(), ValidateFieldErrorResponse::class.java)
                // Gson returns null for null text, so a missing error body posts nothing, and so
                // does a body without an error object.
                if (`object` != null && `object`.error != null) {
                    var errors = `object`.error.errors
                    if (errors != null) {
                        // An empty error list is treated like a missing one, so nothing is posted
                        // for it.
                        if (errors.isEmpty()) errors = null
                        if (errors != null) {
                            viewModel.validationErrors.postValue(Result.Success(errors))
                        }
                    }
                }
            } else {
                viewModel.validationErrors.postValue(Result.Success(null))
            }
        } catch (e: Throwable) {
            viewModel.validationErrors.postValue(Result.Failure(e.message, e))
        }
    }

    companion object {
        private const val SHIPPING = "shipping"
        private const val BILLING = "billing"
    }
}
