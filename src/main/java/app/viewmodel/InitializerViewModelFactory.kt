/*
 * Builds view models from class-keyed initializers. create calls every initializer whose
 * modelClass equals the requested class, so with duplicates all of them run and the last result
 * wins. With no match it throws IllegalArgumentException naming the class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class InitializerViewModelFactory(vararg initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {

    val initializers = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var finalViewModel: ViewModel? = null
        for (initializer in initializers) {
            if (initializer.modelClass == modelClass) {
                val viewModel: ViewModel? = initializer.initializer(extras) as? ViewModel
                finalViewModel = viewModel
            }
        }

        if (finalViewModel == null) {
            throw IllegalArgumentException("No initializer set for given class " + modelClass.getName())
        }
        return finalViewModel as T
    }
}
