/*
 * Shows a confirmation dialog for blocking a user. The title is filled from the alias that
 * newInstance stored, and the two buttons either dismiss the dialog or pass the block action to
 * the listener. onCreateView inflates the layout, looks up each required view in turn and wraps
 * them in the binding, throwing if any view is missing. Any kind of dismissal reaches onDismiss,
 * which calls the listener's close after the base class has run. The caller must set the listener
 * (also reachable as callback); while it is null, both callbacks are skipped.
 */
package com.soltator.dialogfragments

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.soltator.views.SpannableTextView
import app.ui.binding.PickupLocationBinding
import app.util.ViewFinder
import soltator.web.app.R

class BlockUserDialogFragment : DialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * The dialog for blocking the user with this alias, shown in its title.
         */
        @JvmStatic
        fun newInstance(alias: String?): BlockUserDialogFragment {
            val fragment = BlockUserDialogFragment()
            // onCreateView reads this same key to fill the title; a null alias is stored as it is.
            fragment.arguments = Bundle().apply { putString("USER_ALIAS", alias) }
            return fragment
        }
    }
    /**
     * Assigned only after every lookup in onCreateView succeeds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PickupLocationBinding
    var listener: BlockUserListener? = null

    /**
     * The same listener under the name the screens opening the dialog give it.
     */
    var callback: BlockUserListener?
        get() = listener
        set(value) {
            listener = value
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView: View = layoutInflater.inflate(R.layout.block_user_dialog_fragment, null, false)
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.btn_block_user
        val blockUserButton = ViewFinder.findChildViewById(R.id.btn_block_user, contentView) as Button?
        if (blockUserButton != null) {
            missingId = R.id.btn_close
            val closeButton = ViewFinder.findChildViewById(R.id.btn_close, contentView) as TextView?
            if (closeButton != null) {
                val rootLayout = contentView as ConstraintLayout
                missingId = R.id.divider
                val divider = ViewFinder.findChildViewById<View>(R.id.divider, contentView)
                if (divider != null) {
                    missingId = R.id.tv_msg
                    val messageView = ViewFinder.findChildViewById(R.id.tv_msg, contentView) as SpannableTextView?
                    if (messageView != null) {
                        missingId = R.id.tv_title
                        val titleView = ViewFinder.findChildViewById(R.id.tv_title, contentView) as TextView?
                        if (titleView != null) {
                            // The root layout fills both the root slot and the container slot of
                            // the binding.
                            binding = PickupLocationBinding(
                                rootLayout,
                                blockUserButton,
                                closeButton,
                                rootLayout,
                                divider,
                                messageView,
                                titleView
                            )
                            // With a transparent window background the layout's own shape shows,
                            // and clipToOutline on the container clips its children to that
                            // outline.
                            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            binding.container.clipToOutline = true
                            binding.titleView.text = getString(R.string.block_user_dialog_title, arguments?.getString("USER_ALIAS"))

                            binding.closeButton.setOnClickListener { dismiss() }
                            // Blocking does not dismiss the dialog; only the close button or
                            // another dismiss path ends it, and onDismiss then still calls close.
                            binding.blockUserButton.setOnClickListener { listener?.onBlock() }

                            return binding.root
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form of the id for the message.
        val resourceName = contentView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.close()
    }

    interface BlockUserListener {
        fun onBlock()
        fun close()
    }

    /**
     * The block listener as the screens opening the dialog implement it.
     */
    interface Listener : BlockUserListener
}
