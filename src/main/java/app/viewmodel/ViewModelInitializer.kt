/*
 * Pairs a view model class with the function that builds it from creation extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelInitializer <T : ViewModel>(
    val modelClass: Class<T>,
    val initializer: (CreationExtras) -> T
) {
}
