package com.soltator.fragments.sisu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Scopes the view model to the activity, so every fragment shares one instance. Throws if the
 * fragment is not attached.
 */
class StoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
