/*
 * Shows a heading and detail text taken from the HEADING and DETAIL arguments, with a close
 * button, and dismisses itself when either text is missing.
 */
package com.soltator.dialogfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.soltator.views.databinding.DisplayInfoDialogFragmentBinding

class DisplayInfoDialogFragment : DialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }
    lateinit var binding: DisplayInfoDialogFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false, so the root is returned without being added to container.
        binding = DisplayInfoDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.close.setOnClickListener {
            dismiss()
        }
        // Both strings must be non-empty; with no arguments, or for example with HEADING set and
        // DETAIL empty, the dialog is dismissed as soon as its view exists.
        if (!arguments?.getString("HEADING").isNullOrEmpty() && !arguments?.getString("DETAIL").isNullOrEmpty()) {
                binding.heading.text = arguments?.getString("HEADING")
                binding.detail.text = arguments?.getString("DETAIL")
        } else {
            dismiss()
        }
    }
}
