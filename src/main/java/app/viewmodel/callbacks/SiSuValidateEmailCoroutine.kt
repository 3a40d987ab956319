/*
 * Validates an email, with its password, before continuing. Only a successful response with a
 * non-null body is judged by handleEmailValidity, whose callback posts true to emailValid. Every
 * other outcome posts true directly, so a failed check never blocks the user.
 */
package app.viewmodel.callbacks

import com.soltator.restmanager.jsonModels.EmailValidityCheckModel
import com.soltator.viewModels.SiSuViewModel
import java.io.IOException
import java.net.SocketTimeoutException

internal suspend fun validateEmail(viewModel: SiSuViewModel, email: String, password: String) {
    try {
        val response = viewModel.api.validateEmail(email).execute()
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                val model = body as EmailValidityCheckModel?
                if (model != null) {
                    viewModel.handleEmailValidity(model, email, password
                    ) { viewModel.emailValid.postValue(true) }
                }
            } else {
                viewModel.emailValid.postValue(true)
            }
        } else {
            viewModel.emailValid.postValue(true)
        }
    } catch (e: SocketTimeoutException) {
        // SocketTimeoutException is a subclass of IOException, so this branch gives the same
        // result as the next one.
        viewModel.emailValid.postValue(true)
    } catch (e: IOException) {
        // Exceptions other than IOException are not caught here.
        viewModel.emailValid.postValue(true)
    }
}
