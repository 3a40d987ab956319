/*
 * Returns the hosting activity's default view model factory, so fragment lookups create models
 * exactly as the activity would.
 */
package com.soltator.fragments.sisu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
