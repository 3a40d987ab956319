/*
 * Supplies the hosting activity's default view model creation extras, so a fragment can build
 * activity-scoped view models.
 */
package com.soltator.fragments.sisu

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProvider(private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
