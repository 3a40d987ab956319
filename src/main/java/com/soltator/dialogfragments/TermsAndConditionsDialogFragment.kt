/*
 * Shows a terms-and-conditions dialog on a transparent window whose close and change-account
 * buttons only forward to an optional listener, leaving the outcome of each to that listener.
 */
package com.soltator.dialogfragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.soltator.views.databinding.DialogTermsAndConditionsBinding

class TermsAndConditionsDialogFragment : DialogFragment() {

    lateinit var binding: DialogTermsAndConditionsBinding
    /**
     * Null until a caller assigns it; while it is null, both buttons do nothing.
     */
    var listener: TermsAndConditionsListener? = null

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        with(DialogTermsAndConditionsBinding.inflate(layoutInflater)) {
            binding = this

            // Replaces the default window background so only the layout's own container is drawn.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Keeps child content clipped to the container's outline.
            this.container.clipToOutline = true

            this.btnClose.setOnClickListener { listener?.close() }
            this.btnChangeAccount.setOnClickListener { listener?.onChangeAccount() }

            return this.root
        }
    }

    interface TermsAndConditionsListener {
        fun onChangeAccount()
        fun close()
    }

    companion object {
        const val DEFAULT: Int = 0
    }
}
